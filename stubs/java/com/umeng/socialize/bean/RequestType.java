// Stand-in for UMeng social SDK 4.x (not served by any registry): the kind of service asked of
// UMServiceFactory.
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL
}
