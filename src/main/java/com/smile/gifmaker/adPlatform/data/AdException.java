/*
 * Only the constructor sets the code, message, ad code and position. There are no getters, so a
 * serializer that reads fields directly is the only reader.
 */
package com.smile.gifmaker.adPlatform.data;

/**
 * An ad error as it goes to the crash log.
 */
public class AdException {
    private int errorCode;
    private String errorMsg;
    private String codeId;
    private String position;

    public AdException(int errorCode, String errorMsg, String codeId, String position) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.codeId = codeId;
        this.position = position;
    }
}
