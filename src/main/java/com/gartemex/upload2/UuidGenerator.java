/*
 * Produces a random version-4 UUID as a 36-character hyphenated string.
 */
package com.gartemex.upload2;

import java.util.UUID;

public class UuidGenerator {

    /**
     * 生成随机UUID字符串
     */
    public String generateUuid() {
        return UUID.randomUUID().toString();
    }
}
