// Stand-in for the CSJ (bykv openvk) SDK's com.bykv.vk.openvk.api.proto.ValueSet: used as a type only.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
}
