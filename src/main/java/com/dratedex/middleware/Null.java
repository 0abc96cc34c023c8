package com.dratedex.middleware;

/**
 * The result of a call that answers success with no value, such as pay.
 */
public class Null {
}
