package com.google.android.material.carousel;

/** Public handle on material's package-private KeylineState. */
public final class KeylineStateHandle {
    final KeylineState keylineState;

    KeylineStateHandle(KeylineState keylineState) {
        this.keylineState = keylineState;
    }
}
