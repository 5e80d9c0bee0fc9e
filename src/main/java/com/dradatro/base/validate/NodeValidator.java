/*
 * Declares no checks of its own and offers only what ContainerValidator provides.
 */
package com.dradatro.base.validate;

public class NodeValidator
    extends ContainerValidator {

    public NodeValidator() {
        super();
    }

}
