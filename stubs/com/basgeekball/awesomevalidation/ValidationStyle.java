// Stand-in for com.basgeekball:awesome-validation's ValidationStyle (no registry serves that library).
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
