/*
 * Reformats a phone-number field into 3-4-4 groups as the user types. The three callbacks share
 * the same buffer, the space count and the pendingFormat flag. beforeTextChanged resets the buffer
 * and counts the old spaces, onTextChanged fills the buffer and decides whether to reformat, and
 * afterTextChanged writes the spaced text back and shifts the cursor past any added spaces. The
 * nested callbacks fired by setText see pendingFormat still true, so they do not reformat again.
 */
package com.garrefen.paysdk.view.formatter;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class MobileNumberWatcher implements TextWatcher {  
	
	private EditText editText;
  
	int previousLength = 0;  
	int currentLength = 0;   
	boolean pendingFormat = false;    
	private char[] chars;    
    int cursorPosition = 0;   
    
    private StringBuffer buffer = new StringBuffer(); 
           
    int spaceCount = 0;
    
	public MobileNumberWatcher(EditText editText) {
		this.editText = editText;
	}
  
    public void afterTextChanged(Editable s) {    
        if (pendingFormat) {   
            this.cursorPosition = editText.getSelectionEnd();    
            // Strip all spaces, then regroup as 3-4-4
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
                // Positions are checked against the growing buffer: 12345678901 gets spaces at 3
                // and 8, becoming 123 4567 8901.
                if (i == 3 || i == 8) {   
                    buffer.insert(i, ' ');   
                    currentSpaceCount++;   
                }   
            } 
            // The cursor moves forward only by the number of spaces added; a drop in spaces leaves
            // it at the selection end.
            if (currentSpaceCount > this.spaceCount) {
            	this.cursorPosition += (currentSpaceCount - this.spaceCount); 
            }
               
            chars = new char[buffer.length()];   
            buffer.getChars(0, buffer.length(), chars, 0);   
            String str = buffer.toString();
            
            // The cursor is clamped into the new text so that setSelection receives a valid index.
            if (this.cursorPosition > str.length()) {
            	this.cursorPosition = str.length();
            } else if (this.cursorPosition < 0) {
            	this.cursorPosition = 0; 
            }  
            
            editText.setText(str);   
            Editable etable = editText.getText();   
            Selection.setSelection(etable, this.cursorPosition);   
            pendingFormat = false;  
        }  
    }    
  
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
  
    public void onTextChanged(CharSequence s, int start, int before, int count) {   
         
        currentLength = s.length(); 
        buffer.append(s.toString());
        
        // Reformatting needs a length change and at least three characters.
        if (currentLength != previousLength && currentLength > 2 && !pendingFormat) {    
            pendingFormat = true;    
        } else {    
            pendingFormat = false;    
        }   
    }   
}
