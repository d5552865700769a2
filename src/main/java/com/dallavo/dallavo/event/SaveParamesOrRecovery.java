/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.dallavo.dallavo.event;

public class SaveParamesOrRecovery {
}
