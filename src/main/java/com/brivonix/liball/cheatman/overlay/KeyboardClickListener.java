/*
 * Edits the dialog's search field from the keypad grid: each key appends its label, except
 * position 11, which removes the last character, and position 9, which clears the field.
 */
package com.brivonix.liball.cheatman.overlay;

import android.view.View;
import android.widget.AdapterView;

final class KeyboardClickListener implements AdapterView.OnItemClickListener {

    private final CheatDialog dialog;

    KeyboardClickListener(CheatDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if(position==11){
            if (dialog.searchValueView.getText().length() != 0) {
                String aString = dialog.searchValueView.getText().toString();
                // For example, "123" becomes "12"; an empty field is left unchanged.
                aString = aString.substring(0, aString.length() - 1);
                dialog.searchValueView.setText(aString);
            }
            return;
        }
        if(position==9){
            dialog.searchValueView.setText("");
            return;
        }
        dialog.searchValueView.append(CheatDialog.KEYS[position]);
    }
}
