// Stand-in for the CSJ (bykv openvk) SDK's com.bykv.vk.openvk.api.proto.Result: the members u9b2_2's result implements.
package com.bykv.vk.openvk.api.proto;

public interface Result {

    boolean isSuccess();

    int code();

    String message();

    ValueSet values();
}
