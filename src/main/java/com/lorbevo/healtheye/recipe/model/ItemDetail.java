/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.lorbevo.healtheye.recipe.model;

public class ItemDetail {
}
