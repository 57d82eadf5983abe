package com.gartemex.jingle.module.business;

/**
 * <dl>
 * <dt>AvatarBusiness</dt>
 * <dd>Description: 上传头像</dd>
 * </dl>
 */
public interface AvatarBusiness {

    /**
     * This is the only method. Its varargs carry no types, so mismatches appear only at run time.
     */
    void saveAvatarImage(Object... args);

}
