package com.alrotro.puhutv.core.events;

/**
 * A member signed in (e-mail, Facebook, Huawei or a new registration) and the session holds the credentials.
 */
public class LoginEvent {
}
