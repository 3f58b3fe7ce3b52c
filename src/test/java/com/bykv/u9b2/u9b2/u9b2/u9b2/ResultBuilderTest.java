/*
 * Checks that the Result taken from a u9b2_2 builder keeps the success flag, code, message and
 * value set the builder held at that moment.
 */
package com.bykv.u9b2.u9b2.u9b2.u9b2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

import org.junit.Test;

public class ResultBuilderTest {

    @Test
    public void resultIsASnapshotOfTheBuilder() {
        ValueSet values = new ValueSet() {
        };
        u9b2_2 builder = u9b2_2.ল().ল(true).ল(200).ল("ok").ল(values);
        Result result = builder.Ⴗ();
        // If the result shared the builder's state, these later calls would show up in the
        // assertions below.
        builder.ল(false).ল(500);

        assertTrue(result.isSuccess());
        assertEquals(200, result.code());
        assertEquals("ok", result.message());
        assertSame(values, result.values());
    }
}
