package com.zenbefen.android.factory.base;
public class BaseApplication extends android.app.Application {}
