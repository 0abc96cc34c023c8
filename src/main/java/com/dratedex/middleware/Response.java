package com.dratedex.middleware;

/**
 * The game's answer to an asynchronous call: exactly one of the two methods is called.
 */
public interface Response<T> {

    void onSuccess(T result);

    void onFailure(String msg);
}
