/*
 * Declares an empty class implementing INOSGiBundle; it adds no members of its own.
 */
package com.quadalin.esi.supervisor;

import com.quadalin.esi.helper.INOSGiBundle;

public class NOSGiBundle implements INOSGiBundle {
}
