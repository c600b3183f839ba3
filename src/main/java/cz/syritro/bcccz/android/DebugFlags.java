/*
 * Holds the one switch that selects debug behaviour throughout the app.
 */
package cz.syritro.bcccz.android;

final class DebugFlags {
    static final Boolean DEBUG = Boolean.FALSE;
}
