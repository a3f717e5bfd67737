package com.vivo.unionsdk.open;

/**
 * Stand-in for the vendor game SDK's exit dialog callbacks.
 */
public interface VivoExitCallback {

    void onExitConfirm();

    void onExitCancel();
}
