/*
 * Declares an empty class with no fields or methods.
 */
package com.norsalia.jj.client.activity.mainpage.model;

public class TypeModel {
}
