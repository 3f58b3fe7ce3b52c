/*
 * Builds immutable Result objects step by step. ল() creates a builder holding success false, code
 * -1 and null message and values. Each overloaded ল setter overwrites one field and returns the
 * same builder for chaining. Ⴗ() copies the current fields into a new ImmutableResult, so later
 * setter calls affect only results built afterward.
 */
package com.bykv.u9b2.u9b2.u9b2.u9b2;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

public class u9b2_2 {
    private boolean success = false;
    private int code = -1;
    private String message = null;
    private ValueSet values = null;

    /**
     * Private, so instances come only from the static ল().
     */
    private u9b2_2() {

    }

    public static final u9b2_2 ল() {
        return new u9b2_2();
    }

    public u9b2_2 ল(boolean success) {
        this.success = success;
        return this;
    }

    /**
     * The overload is picked by argument type, so ল(5) sets the code and ল("ok") the message; a
     * bare ল(null) matches both the String and ValueSet overloads and needs a cast.
     */
    public u9b2_2 ল(int code) {
        this.code = code;
        return this;
    }

    public u9b2_2 ল(String message) {
        this.message = message;
        return this;
    }

    public u9b2_2 ল(ValueSet values) {
        this.values = values;
        return this;
    }

    public Result Ⴗ() {
        // falls back to the default value set when none was given
        return new ImmutableResult(success, code, message, values == null ? u10b7_2.ল().Ⴗ() : values);
    }

    /**
     * Every accessor returns the value fixed at construction, since the fields are final and there
     * are no setters.
     */
    private static final class ImmutableResult implements Result {
        private final boolean success;
        private final int code;
        private final String message;
        private final ValueSet values;

        private ImmutableResult(boolean success, int code, String message, ValueSet values) {
            this.success = success;
            this.code = code;
            this.message = message;
            this.values = values;
            
        }

        @Override
        public boolean isSuccess(){
            return success;
        }

        @Override
        public int code(){
            return code;
        }

        @Override
        public String message() {
            return message;
        }

        @Override
        public ValueSet values(){
            return values;
        }
    }
}
