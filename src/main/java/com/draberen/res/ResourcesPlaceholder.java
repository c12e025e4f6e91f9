package com.draberen.res;

// Empty placeholder class.
public final class ResourcesPlaceholder {
    
}
