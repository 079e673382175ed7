// Stand-in for com.github.fevziomurtekin:custom-progress-dialog's Type (no registry serves that library).
package com.fevziomurtekin.customprogress;

public enum Type {
    SPINNER
}
