/*
 * Two type tags for nodes: simple and complicated.
 */
package com.dradatro.base.constant;

public interface NodeConstant {

    String SIMPLE_NODE = "SIMPLE_NODE";
    String COMPLICATED_NODE = "COMPLICATED_NODE";
}
