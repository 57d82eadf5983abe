package com.gartemex.jingle.common.bean;

import java.io.Serializable;

/**
 * Base of the app's beans: they travel in Bundles and Intents, so each is Serializable.
 */
public class BaseBean implements Serializable {
}
