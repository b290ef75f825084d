// Stand-in for UMeng social SDK 4.x (not served by any registry): the share service's entity
// (its descriptor and request type), handed to SnsPostListener.onComplete.
package com.umeng.socialize.bean;

public class SocializeEntity {

    private final String descriptor;
    private final RequestType requestType;

    public SocializeEntity(String descriptor, RequestType requestType) {
        this.descriptor = descriptor;
        this.requestType = requestType;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public RequestType getRequestType() {
        return requestType;
    }
}
