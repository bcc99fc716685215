package com.google.android.material.carousel;

/** Public handle on material's package-private KeylineState. */
public final class b {
    final KeylineState keylineState;

    b(KeylineState keylineState) {
        this.keylineState = keylineState;
    }
}
