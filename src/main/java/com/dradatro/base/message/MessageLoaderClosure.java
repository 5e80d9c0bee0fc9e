/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dradatro.base.message;

class MessageLoaderClosure
{

}
