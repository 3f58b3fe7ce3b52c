package com.bykv.u9b2.u9b2.u9b2.u9b2;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Builder for an immutable Result; unset fields leave success false, code -1 and message null.
 */
public class u9b2_2 {
    private boolean ল = false;
    private int Ⴗ = -1;
    private String ጻ = null;
    private ValueSet ↀ = null;

    private u9b2_2() {

    }

    public static final u9b2_2 ল() {
        return new u9b2_2();
    }

    public u9b2_2 ল(boolean success) {
        this.ল = success;
        return this;
    }

    public u9b2_2 ল(int code) {
        this.Ⴗ = code;
        return this;
    }

    /**
     * A bare null argument is ambiguous between this and the ValueSet overload, so callers must
     * cast it.
     */
    public u9b2_2 ল(String message) {
        this.ጻ = message;
        return this;
    }

    public u9b2_2 ল(ValueSet values) {
        this.ↀ = values;
        return this;
    }

    /**
     * Each call snapshots the current fields into a new result; later setter calls do not change
     * it.
     */
    public Result Ⴗ() {
        // falls back to the default value set when none was given
        u9b2_3 result = new u9b2_3(ল, Ⴗ, ጻ, ↀ==null?u10b7_2.ল().Ⴗ():ↀ);
        return result;
    }

    private static final class u9b2_3 implements Result {
    	private final boolean ল;
        private final int Ⴗ;
        private final String ጻ;
    	private final ValueSet ↀ;

        private u9b2_3(boolean success, int code, String message, ValueSet values) {
            this.ল = success;
            this.Ⴗ = code;
            this.ጻ = message;
            this.ↀ = values;
            
        }

        @Override
        public boolean isSuccess(){
            return ল;
        }

        @Override
        public int code(){
            return Ⴗ;
        }

        @Override
        public String message() {
             return ጻ;
        }

        @Override
        public ValueSet values(){
        	return ↀ;
        }
    }
}
