/*
 * Lists the request methods passed to ServiceClient.sendRequest; callers here use POST.
 */
package com.zaltefen.http;

public enum HttpMethod {
    POST, GET
}
