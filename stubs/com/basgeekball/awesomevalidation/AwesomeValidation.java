// Stand-in for com.basgeekball:awesome-validation's AwesomeValidation: the app only constructs it.
package com.basgeekball.awesomevalidation;

public class AwesomeValidation {

    private final ValidationStyle style;

    public AwesomeValidation(ValidationStyle style) {
        // Keeps the style only; the library's validation is absent.
        this.style = style;
    }
}
