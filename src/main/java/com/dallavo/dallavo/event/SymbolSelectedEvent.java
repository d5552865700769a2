/*
 * Carries one symbol string, set by the constructor and read through getSymbol.
 */
package com.dallavo.dallavo.event;

public class SymbolSelectedEvent {
    String symbol;
    public SymbolSelectedEvent(String symbol){
        this.symbol=symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
