/*
 * Abstract bridge that subclasses fill in with a Context, typed key-value storage, app identity
 * strings, credentials, a debug flag and a way to start intents from outside this module. Each
 * storage getter takes a default to return when the key is absent, and each setter is overloaded
 * by value type. The few concrete members supply a fixed port and host, report not logged in, and
 * derive a private storage folder from the Context.
 */
package com.daltedex.touchlife;

import android.content.Context;
import android.content.Intent;

import java.io.File;

public abstract class AbsTouchLifeAssist {

    public final String WORKING_SPACE = "touchlife";

    public abstract Context getContext();

    /**
     * Builds a path such as <filesDir>/touchlife. It throws IllegalArgumentException rather than a
     * NullPointerException when getContext() yields null, and it calls getContext() twice, so both
     * calls must return the same usable Context.
     */
    public String getWorkingSpace() {
        if (getContext() == null) {
            throw new IllegalArgumentException("AbsTouchLifeAssist.getContext() returns null");
        }
        return getContext().getFilesDir() + File.separator + WORKING_SPACE;
    }

    public abstract long getKeyLong(String keyName, long defaultValue);

    public abstract void setKey(String keyName, long value);

    public abstract String getKeyString(String keyName, String defaultValue);

    public abstract void setKey(String keyName, String value);

    public abstract int getKeyInt(String keyName, int defaultValue);

    public abstract void setKey(String keyName, int value);

    public abstract boolean getKeyBoolean(String keyName, boolean defaultValue);

    public abstract void setKey(String keyName, boolean value);

    public abstract void deleteKey(String keyName);

    public abstract String getAppName();

    public abstract String getAppVersion();

    public abstract String getChannelCode();

    public abstract String getRecommendChannel();

    /**
     * Subclasses may override the default port and host together to point at another server.
     */
    public int getPort() {
        return 80;
    }

    public String getHost() {
        return "portal.example";
    }

    public abstract String getAppKey();

    public abstract String getAppSecret();

    public abstract String getAccessToken();
    
    public abstract boolean isDebugMode();

    public boolean isLogged(){
        return false;
    }

    public abstract String getContentProviderDomain();

    public abstract void startIntentExternal(Context context, Intent intent);
}
