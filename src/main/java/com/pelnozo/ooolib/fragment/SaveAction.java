/*
 * Enum of four save actions, in ordinal order NONE, SAVE, CHECK_CONN, CHECK_CONN_SAVE.
 */
package com.pelnozo.ooolib.fragment;

enum SaveAction {
   NONE, 
   SAVE,
   CHECK_CONN,
   CHECK_CONN_SAVE
}
