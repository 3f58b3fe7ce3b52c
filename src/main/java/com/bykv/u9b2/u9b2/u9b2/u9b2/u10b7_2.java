package com.bykv.u9b2.u9b2.u9b2.u9b2;

import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Builder for an immutable ValueSet; with no entries it builds the shared empty set.
 */
public class u10b7_2 {
    private static final ValueSet EMPTY = new ValueSet() {
    };

    private u10b7_2() {

    }

    public static final u10b7_2 ল() {
        return new u10b7_2();
    }

    public ValueSet Ⴗ() {
        return EMPTY;
    }
}
