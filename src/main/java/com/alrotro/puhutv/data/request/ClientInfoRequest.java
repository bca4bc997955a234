package com.alrotro.puhutv.data.request;

/**
 * Body of POST /client_infos; no caller fills it yet, so it sends an empty object.
 */
public class ClientInfoRequest {
}
