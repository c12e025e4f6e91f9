package com.draberen.styles;

// Empty placeholder class.
public final class StylesPlaceholder {

}
