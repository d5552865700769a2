/*
 * Callback asking its implementer to switch to the symbol with the given name.
 */
package com.dallavo.dallavo.module.trade.interfa;

public interface SwitchSymbol {
    void switchSymbol(String symbolName);
}
