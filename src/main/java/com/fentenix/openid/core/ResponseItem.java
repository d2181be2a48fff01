package com.fentenix.openid.core;

// Created by AppConfig's constructor, which keeps no reference to it: nothing reads it.
final class ResponseItem {

    ResponseItem(AppConfig config) {
    }
}
