// Stand-in for the Gemius stream SDK's AdData (not served by any registry): an ad's name and
// duration in seconds, kept as a program's are.
package com.gemius.sdk.stream;

public class AdData extends ProgramData {
}
