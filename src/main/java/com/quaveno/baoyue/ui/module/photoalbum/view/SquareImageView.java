/*
 * Declares SquareImageView as an empty class with no fields, constructors of its own, or methods.
 */
package com.quaveno.baoyue.ui.module.photoalbum.view;

public class SquareImageView {
}
