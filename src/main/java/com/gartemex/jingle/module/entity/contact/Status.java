/*
 * Four contact statuses, each overriding getValue to return its own fixed Chinese label, while
 * name() still returns the constant's identifier.
 */
package com.gartemex.jingle.module.entity.contact;

public enum Status {
    normal {
        public String getValue() {
            return "普通";
        }
    },
    vip {
        public String getValue() {
            return "重点";
        }
    },
    agreed {
        public String getValue() {
            return "交易成功";
        }
    },
    failed {
        public String getValue() {
            return "跟单失败";
        }
    };

    public abstract String getValue();
}
