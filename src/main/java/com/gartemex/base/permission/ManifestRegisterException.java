/*
 * Unchecked exception whose message names the unregistered permissions, or says none are
 * registered when given null.
 */
package com.gartemex.base.permission;

public class ManifestRegisterException extends RuntimeException {
    ManifestRegisterException(String permissions) {
        super(permissions == null ? "No permissions are registered in the manifest file" : permissions + ": Permissions are not registered in the manifest file");
    }
}
