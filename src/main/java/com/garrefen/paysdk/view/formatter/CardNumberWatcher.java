/*
 * Reformats a card-number field into groups of four digits as the user types, and shows the clear
 * icon only while the field has text. beforeTextChanged empties the shared buffer and counts the
 * old spaces. onTextChanged copies the new text into the buffer and decides whether to reformat.
 * afterTextChanged rebuilds the spaced text, writes it back, and moves the cursor past any spaces
 * that were added. Writing the text back fires all three callbacks again; pendingFormat is still
 * true during that nested pass, so it skips reformatting.
 */
package com.garrefen.paysdk.view.formatter;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class CardNumberWatcher implements TextWatcher {
	private EditText editText;
	private ImageView clearIcon;

	int previousLength = 0;
	int currentLength = 0;  
	/**
	 * Set by onTextChanged and cleared by afterTextChanged once the rewrite is done.
	 */
	boolean pendingFormat = false;
	private char[] chars;   
	int cursorPosition = 0;   
	
    private StringBuffer buffer = new StringBuffer();    
    int spaceCount = 0;
	public CardNumberWatcher(EditText editText, ImageView clearIcon) {
		this.editText = editText;
		this.clearIcon = clearIcon;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (pendingFormat) {   
            this.cursorPosition = editText.getSelectionEnd();
            // Strip all spaces, then regroup the digits in blocks of four
            int index = 0;
            while (index < buffer.length()) {   
                if (buffer.charAt(index) == ' ') {   
                    buffer.deleteCharAt(index);   
                } else {
                    index++;
                }
            }
            int currentSpaceCount = 0;   
            for (int i = 0; i < buffer.length(); i++) {   
                // Positions are checked against the buffer as it grows. For 16 digits, spaces are
                // inserted at 4, 9 and 14, giving 1234 5678 9012 3456.
                if (i == 4 || i == 9 || i == 14 || i == 19) {   
                    buffer.insert(i, ' ');   
                    currentSpaceCount++;   
                }   
            }  
            // Only added spaces move the cursor forward; when spaces were removed, the cursor
            // stays where the selection ended.
            if (currentSpaceCount > this.spaceCount) {
            	this.cursorPosition += (currentSpaceCount - this.spaceCount); 
            }
               
            chars = new char[buffer.length()];   
            buffer.getChars(0, buffer.length(), chars, 0);   
            String str = buffer.toString();
            
            if (this.cursorPosition > str.length()) {
            	this.cursorPosition = str.length();
            } else if (this.cursorPosition < 0) {
            	this.cursorPosition = 0; 
            }  
            
            // setText re-enters this watcher before pendingFormat is cleared below.
            editText.setText(str);   
            Editable etable = editText.getText();   
            Selection.setSelection(etable, this.cursorPosition);   
            pendingFormat = false;  
       } 
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {		
		previousLength = s.length();
		if (buffer.length() > 0){
			buffer.delete(0, buffer.length());
		}  
		spaceCount = 0;   
		for (int i=0; i < s.length(); i++) { 
			if (s.charAt(i) == ' ')
				spaceCount ++;
	    }   
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		if (editText.getText().toString().length() == 0){
			clearIcon.setVisibility(View.GONE);
		} else {
			clearIcon.setVisibility(View.VISIBLE);
		}    
		currentLength = s.length(); 
		buffer.append(s.toString());    
        // Reformatting is requested only when the length changed and the text has at least four
        // characters.
        if (currentLength != previousLength && currentLength > 3 && !pendingFormat) {    
            pendingFormat = true;    
        } else {    
            pendingFormat = false;    
        } 
	}
}
