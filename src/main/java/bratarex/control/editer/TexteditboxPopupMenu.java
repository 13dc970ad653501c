/*
 * Builds a right-click popup menu for a TextEditBox and routes each menu click back to that
 * editor. The constructor creates every item, attaches a listener bound to the stored editor, and
 * assembles the tree: an auto-indent toggle, an edit submenu, and a font submenu with name, size,
 * colour, style, case and alignment entries. Most font actions call a whole-document setter when
 * the selection is empty and a selection setter otherwise. Before the menu appears, show refreshes
 * enabled states and check marks from the selection, the clipboard, the editor's undo manager and
 * the character attributes at the selection start. syncMenuStatus runs the same refresh without
 * displaying anything.
 */
package bratarex.control.editer;

import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

public class TexteditboxPopupMenu extends JPopupMenu {
	private static final long serialVersionUID = 1L;
	/**
	 * The editor every listener and the refresh code read and write. It is stored once by the
	 * constructor and never checked for null, so it must be non-null before any item is clicked or
	 * the menu is shown.
	 */
	private TextEditBox textEditBox = null;
	
	private JMenuItem mAll		= new JMenuItem("全选(A)");
	/**
	 * The editor receives this state on each click, and show and syncMenuStatus copy the editor's
	 * value back, so the check mark always follows the editor rather than the menu.
	 */
	private JCheckBoxMenuItem mAutoInden		= new JCheckBoxMenuItem("自动缩进");
	private JMenuItem mCut		= new JMenuItem("剪切(X)");
	private JMenuItem mCopy		= new JMenuItem("复制(C)");
	private JMenuItem mPaste	= new JMenuItem("粘贴(V)");
	private JMenuItem mDel		= new JMenuItem("删除(Del)");
	private JMenuItem mUndo		= new JMenuItem("撤销操作(Z)");
	private JMenuItem mRedo		= new JMenuItem("重复操作(Y)");
	private JMenu mFont			= new JMenu("字体");
	private JMenu mFont_Name	= new JMenu("名称");
	private JMenu mFont_Size	= new JMenu("大小");
	private JMenu mFont_Style	= new JMenu("样式");
	private JMenu mFont_Color		   = new JMenu("颜色");
	private JMenu mFont_Color_Font	   = new JMenu("字体色");
	private JMenu mFont_Color_Back	   = new JMenu("背景色");
	private JMenu mFont_Case = new JMenu("大小写");
	private JMenu mFont_Alignment = new JMenu("对齐");
	
	/**
	 * Both arrays are filled in the constructor: one item per installed font family and one per
	 * offered size. Their length for font names depends on the machine.
	 */
	private JMenuItem[] fontNameMenuItems = null;
	private JMenuItem[] fontSizeMenuItems = null;
	/**
	 * The state of these style check boxes is overwritten from the document on every refresh. A
	 * click therefore toggles relative to the text's attribute, not relative to the check mark the
	 * user saw.
	 */
	private JCheckBoxMenuItem fontStyle_Bold			= new JCheckBoxMenuItem("粗体(B)");
	private JCheckBoxMenuItem fontStyle_Italic			= new JCheckBoxMenuItem("斜体(I)");
	private JCheckBoxMenuItem fontStyle_Underline		= new JCheckBoxMenuItem("下划线(U)");
	private JCheckBoxMenuItem fontStyle_StrikeThrough	= new JCheckBoxMenuItem("删除线");
	private JCheckBoxMenuItem fontStyle_Superscript	= new JCheckBoxMenuItem("上标");
	private JCheckBoxMenuItem fontStyle_Subscript		= new JCheckBoxMenuItem("下标");
	private JMenuItem fontCase_Switch = new JMenuItem("大小写互换(F3)");
	private JMenuItem fontCase_Lower  = new JMenuItem("切换为小写(F4)");
	private JMenuItem fontCase_Upper  = new JMenuItem("切换为大写(F5)");
	/**
	 * These three alignment boxes are not grouped. Only one stays checked because every refresh
	 * clears all three and then sets at most one.
	 */
	private JCheckBoxMenuItem fontAlign_Left	= new JCheckBoxMenuItem("左对齐(L)");
	private JCheckBoxMenuItem fontAlign_Center	= new JCheckBoxMenuItem("居中对齐(E)");
	private JCheckBoxMenuItem fontAlign_Right	= new JCheckBoxMenuItem("右对齐(R)");
	
	private JMenuItem mSave		= new JMenuItem("保存到文件(S)");
	private JMenu edits			= new JMenu("编辑");
	
	/**
	 * Wires every item to the given editor and builds the menu tree. The order of the add calls
	 * below decides the order in which entries appear.
	 */
	public TexteditboxPopupMenu(TextEditBox textEditer) {
		textEditBox = textEditer;
		mAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The start is set before the end. For text "abc" the selection becomes 0..3,
				// covering the whole document.
				textEditBox.setSelectionStart(0);
				textEditBox.setSelectionEnd(textEditBox.getText().length());
			}
		});
		
		mAutoInden.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				textEditBox.setAutoIndentation(mAutoInden.getState());
			}
		});
		
		// The list comes from the local graphics environment, so the font submenu differs from
		// machine to machine.
		String[] fontlist = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		fontNameMenuItems = new JMenuItem[fontlist.length];
		for(int i=0; i<fontNameMenuItems.length; i++) {
			fontNameMenuItems[i] = new JMenuItem(fontlist[i]);
			// A JMenuItem without an explicit action command reports its label text, so
			// e.getActionCommand() yields the family name shown in the menu.
			fontNameMenuItems[i].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Equal start and end means only a caret and no selected range. In that case
					// the font applies to the whole document; otherwise it applies only to the
					// selected text.
					if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
						textEditBox.setGlobalFont(e.getActionCommand());
					} else {
						textEditBox.setSelectedFont(e.getActionCommand());
					}
				}
			});
			mFont_Name.add(fontNameMenuItems[i]);
		}
		mFont.add(mFont_Name);
		
		// Item i is labelled i*2+6, so the 35 items run through the even sizes from 6 (i=0) to 74
		// (i=34).
		fontSizeMenuItems = new JMenuItem[35];
		for(int i=0; i<fontSizeMenuItems.length; i++) {
			fontSizeMenuItems[i] = new JMenuItem(String.valueOf(i*2+6));
			fontSizeMenuItems[i].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
						// The size is parsed back from the label. Every label is a decimal number
						// built above, so parsing cannot fail here.
						textEditBox.setGlobalFontSize(Integer.valueOf(e.getActionCommand()));
					} else {
						textEditBox.setSelectedFontSize(Integer.valueOf(e.getActionCommand()));
					}
				}
			});
			mFont_Size.add(fontSizeMenuItems[i]);
		}
		mFont.add(mFont_Size);

		// Eight foreground colours follow the same pattern, each choosing between a global setter
		// and a selection setter by whether the selection is empty. The purple entry maps to
		// Color.MAGENTA.
		JMenuItem fontColor_Red = new JMenuItem("红");
		fontColor_Red.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontColor(Color.RED);
				} else {
					textEditBox.setSelectedFontColor(Color.RED);
				}
			}
		});
		mFont_Color_Font.add(fontColor_Red);
		JMenuItem fontColor_Orange = new JMenuItem("橙");
		fontColor_Orange.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontColor(Color.ORANGE);
				} else {
					textEditBox.setSelectedFontColor(Color.ORANGE);
				}
			}
		});
		mFont_Color_Font.add(fontColor_Orange);
		JMenuItem fontColor_Yellow = new JMenuItem("黄");
		fontColor_Yellow.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontColor(Color.YELLOW);
				} else {
					textEditBox.setSelectedFontColor(Color.YELLOW);
				}
			}
		});
		mFont_Color_Font.add(fontColor_Yellow);
		JMenuItem fontColor_Green = new JMenuItem("绿");
		fontColor_Green.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontColor(Color.GREEN);
				} else {
					textEditBox.setSelectedFontColor(Color.GREEN);
				}
			}
		});
		mFont_Color_Font.add(fontColor_Green);
		JMenuItem fontColor_Blue = new JMenuItem("蓝");
		fontColor_Blue.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontColor(Color.BLUE);
				} else {
					textEditBox.setSelectedFontColor(Color.BLUE);
				}
			}
		});
		mFont_Color_Font.add(fontColor_Blue);
		JMenuItem fontColor_Purple = new JMenuItem("紫");
		fontColor_Purple.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontColor(Color.MAGENTA);
				} else {
					textEditBox.setSelectedFontColor(Color.MAGENTA);
				}
			}
		});
		mFont_Color_Font.add(fontColor_Purple);
		JMenuItem fontColor_White = new JMenuItem("白");
		fontColor_White.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontColor(Color.WHITE);
				} else {
					textEditBox.setSelectedFontColor(Color.WHITE);
				}
			}
		});
		mFont_Color_Font.add(fontColor_White);
		JMenuItem fontColor_Gray = new JMenuItem("灰");
		fontColor_Gray.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontColor(Color.GRAY);
				} else {
					textEditBox.setSelectedFontColor(Color.GRAY);
				}
			}
		});
		mFont_Color_Font.add(fontColor_Gray);
		JMenuItem fontColor_Black = new JMenuItem("黑");
		fontColor_Black.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontColor(Color.BLACK);
				} else {
					textEditBox.setSelectedFontColor(Color.BLACK);
				}
			}
		});
		mFont_Color_Font.add(fontColor_Black);
		mFont_Color.add(mFont_Color_Font);
		// The background entries repeat the eight colours with their own item instances, since a
		// Swing component can sit in only one parent menu.
		JMenuItem fontColor_Red_B = new JMenuItem("红");
		fontColor_Red_B.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontBackgroundColor(Color.RED);
				} else {
					textEditBox.setSelectedBackgroundColor(Color.RED);
				}
			}
		});
		mFont_Color_Back.add(fontColor_Red_B);
		JMenuItem fontColor_Orange_B = new JMenuItem("橙");
		fontColor_Orange_B.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontBackgroundColor(Color.ORANGE);
				} else {
					textEditBox.setSelectedBackgroundColor(Color.ORANGE);
				}
			}
		});
		mFont_Color_Back.add(fontColor_Orange_B);
		JMenuItem fontColor_Yellow_B = new JMenuItem("黄");
		fontColor_Yellow_B.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontBackgroundColor(Color.YELLOW);
				} else {
					textEditBox.setSelectedBackgroundColor(Color.YELLOW);
				}
			}
		});
		mFont_Color_Back.add(fontColor_Yellow_B);
		JMenuItem fontColor_Green_B = new JMenuItem("绿");
		fontColor_Green_B.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontBackgroundColor(Color.GREEN);
				} else {
					textEditBox.setSelectedBackgroundColor(Color.GREEN);
				}
			}
		});
		mFont_Color_Back.add(fontColor_Green_B);
		JMenuItem fontColor_Blue_B = new JMenuItem("蓝");
		fontColor_Blue_B.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontBackgroundColor(Color.BLUE);
				} else {
					textEditBox.setSelectedBackgroundColor(Color.BLUE);
				}
			}
		});
		mFont_Color_Back.add(fontColor_Blue_B);
		JMenuItem fontColor_Purple_B = new JMenuItem("紫");
		fontColor_Purple_B.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontBackgroundColor(Color.MAGENTA);
				} else {
					textEditBox.setSelectedBackgroundColor(Color.MAGENTA);
				}
			}
		});
		mFont_Color_Back.add(fontColor_Purple_B);
		JMenuItem fontColor_White_B = new JMenuItem("白");
		fontColor_White_B.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontBackgroundColor(Color.WHITE);
				} else {
					textEditBox.setSelectedBackgroundColor(Color.WHITE);
				}
			}
		});
		mFont_Color_Back.add(fontColor_White_B);
		JMenuItem fontColor_Gray_B = new JMenuItem("灰");
		fontColor_Gray_B.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontBackgroundColor(Color.GRAY);
				} else {
					textEditBox.setSelectedBackgroundColor(Color.GRAY);
				}
			}
		});
		mFont_Color_Back.add(fontColor_Gray_B);
		JMenuItem fontColor_Black_B = new JMenuItem("黑");
		fontColor_Black_B.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalFontBackgroundColor(Color.BLACK);
				} else {
					textEditBox.setSelectedBackgroundColor(Color.BLACK);
				}
			}
		});
		mFont_Color_Back.add(fontColor_Black_B);
		mFont_Color.add(mFont_Color_Back);
		mFont.add(mFont_Color);
		
		// With an empty selection this flips the editor's global bold flag. Otherwise it reads
		// bold from the character at the selection start and applies the opposite to the whole
		// range. For example, if the first character is bold and the rest plain, the entire
		// selection becomes plain. The other five style toggles follow the same rule.
		fontStyle_Bold.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalBold(!textEditBox.isGlobalBold());
				} else {
					textEditBox.setSelectedBold(!StyleConstants.isBold(textEditBox.getStyledDocument().getCharacterElement(textEditBox.getSelectionStart()).getAttributes()));
				}
			}
		});
		mFont_Style.add(fontStyle_Bold);
		fontStyle_Italic.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalItalic(!textEditBox.isGlobalItalic());
				} else {
					textEditBox.setSelectedItalic(!StyleConstants.isItalic(textEditBox.getStyledDocument().getCharacterElement(textEditBox.getSelectionStart()).getAttributes()));
				}
			}
		});
		mFont_Style.add(fontStyle_Italic);
		fontStyle_Underline.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalUnderline(!textEditBox.isGlobalUnderline());
				} else {
					textEditBox.setSelectedUnderline(!StyleConstants.isUnderline(textEditBox.getStyledDocument().getCharacterElement(textEditBox.getSelectionStart()).getAttributes()));
				}
			}
		});
		mFont_Style.add(fontStyle_Underline);
		fontStyle_StrikeThrough.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalStrikeThrough(!textEditBox.isGlobalStrikeThrough());
				} else {
					textEditBox.setSelectedStrikeThrough(!StyleConstants.isStrikeThrough(textEditBox.getStyledDocument().getCharacterElement(textEditBox.getSelectionStart()).getAttributes()));
				}
			}
		});
		mFont_Style.add(fontStyle_StrikeThrough);
		fontStyle_Superscript.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalSuperscript(!textEditBox.isGlobalSuperscript());
				} else {
					textEditBox.setSelectedSuperscript(!StyleConstants.isSuperscript(textEditBox.getStyledDocument().getCharacterElement(textEditBox.getSelectionStart()).getAttributes()));
				}
			}
		});
		mFont_Style.add(fontStyle_Superscript);
		fontStyle_Subscript.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
					textEditBox.setGlobalSubscript(!textEditBox.isGlobalSubscript());
				} else {
					textEditBox.setSelectedSubscript(!StyleConstants.isSubscript(textEditBox.getStyledDocument().getCharacterElement(textEditBox.getSelectionStart()).getAttributes()));
				}
			}
		});
		mFont_Style.add(fontStyle_Subscript);
		mFont.add(mFont_Style);
		
		// The case actions call the editor directly with no empty-selection branch, so the editor
		// decides what happens when nothing is selected.
		fontCase_Switch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				textEditBox.switchSelectionCase();
			}
		});
		mFont_Case.add(fontCase_Switch);
		fontCase_Lower.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				textEditBox.selectionToLowerCase();
			}
		});
		mFont_Case.add(fontCase_Lower);
		fontCase_Upper.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				textEditBox.selectionToUpperCase();
			}
		});
		mFont_Case.add(fontCase_Upper);
		mFont.add(mFont_Case);
		
		// Alignment values are the StyleConstants codes that the refresh code later reads back to
		// set the check marks.
		fontAlign_Left.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				textEditBox.setAlignment(StyleConstants.ALIGN_LEFT);
			}
		});
		mFont_Alignment.add(fontAlign_Left);
		fontAlign_Center.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				textEditBox.setAlignment(StyleConstants.ALIGN_CENTER);
			}
		});
		mFont_Alignment.add(fontAlign_Center);
		fontAlign_Right.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				textEditBox.setAlignment(StyleConstants.ALIGN_RIGHT);
			}
		});
		mFont_Alignment.add(fontAlign_Right);
		mFont.add(mFont_Alignment);
		
		mCopy.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// This places the selected text on the system clipboard as a plain string, with no
				// ownership callback.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(textEditBox.getSelectedText()), null);
			}
		});
		mCut.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// The text is copied to the clipboard before it is removed. For a selection of
					// 3..7, the removal deletes 4 characters starting at 3. Any exception is
					// swallowed, and if the removal throws, isChanged is not set.
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(textEditBox.getSelectedText()), null);
					int sIndex = textEditBox.getSelectionStart();
					textEditBox.getStyledDocument().remove(sIndex, textEditBox.getSelectionEnd()-sIndex);
					textEditBox.isChanged = true;
				} catch(Exception e1) {
				}
			}
		});
		mPaste.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Null is returned when the system clipboard holds nothing, in which case paste
				// does nothing.
				Transferable clipTf = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
				if(clipTf != null) {
					try {
						// If the clipboard holds something other than text, this throws. The
						// exception is caught below and the document is left untouched.
						String ret = (String)clipTf.getTransferData(DataFlavor.stringFlavor);
						int sIndex = textEditBox.getSelectionStart();
						// The selection is replaced by the pasted text. With no selection the
						// removal length is 0 and the text is inserted at the caret.
						textEditBox.getStyledDocument().remove(sIndex, textEditBox.getSelectionEnd()-sIndex);
						// The inserted text takes the attributes of the character just before the
						// insertion point, or of index 0 at the very start. For example, with the
						// caret at 5 it copies the style of character 4, so the pasted text
						// matches the text it follows.
						textEditBox.getStyledDocument().insertString(sIndex, ret, textEditBox.getStyledDocument().getCharacterElement(sIndex<1?0:sIndex-1).getAttributes());
						textEditBox.isChanged = true;
					} catch(Exception e1) {
					}
				}
			}
		});
		mUndo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Undo and redo are delegated to the editor. Whether they are enabled is decided
				// from its undoManager during refresh.
				textEditBox.undo();
			}
		});
		mRedo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				textEditBox.redo();
			}
		});
		mDel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Delete works like cut without touching the clipboard: it removes end minus start
				// characters from the start, and any failure is swallowed.
				try {
					int sIndex = textEditBox.getSelectionStart();
					textEditBox.getStyledDocument().remove(sIndex, textEditBox.getSelectionEnd()-sIndex);
					textEditBox.isChanged = true;
				} catch(Exception e1) {
				}
			}
		});
		
		mSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				textEditBox.saveToFile();
			}
		});
		
		// The edit submenu is grouped by separators into selection, clipboard operations, history
		// and save.
		edits.add(mAll);
		edits.addSeparator();
		edits.add(mCut);
		edits.add(mCopy);
		edits.add(mPaste);
		edits.add(mDel);
		edits.addSeparator();
		edits.add(mUndo);
		edits.add(mRedo);
		edits.addSeparator();
		edits.add(mSave);
		
		// The top level holds the auto-indent toggle, a separator, then the edit and font
		// submenus.
		add(mAutoInden);
		addSeparator();
		add(edits);
		add(mFont);
	}
	
	/**
	 * The getters return the live submenus, not copies, and their items stay bound to this popup's
	 * editor. Adding one to another container removes it from this popup, since a Swing component
	 * has a single parent.
	 */
	public JMenu getFontNamesMenu() {
		return mFont_Name;
	}
	
	public JMenu getFontSizeMenu() {
		return mFont_Size;
	}
	
	public JMenu getFontStyleMenu() {
		return mFont_Style;
	}
	
	public JMenu getFontColorMenu() {
		return mFont_Color_Font;
	}
	
	public JMenu getFontBackgroundMenu() {
		return mFont_Color_Back;
	}
	
	public JMenu getStringCaseMenu() {
		return mFont_Case;
	}
	
	public JMenu getStringAlignmentMenu() {
		return mFont_Alignment;
	}
	
	public JMenu getEditMenu() {
		return edits;
	}
	
	/**
	 * Performs the same refresh as show without displaying the menu. The two bodies match line for
	 * line, so a change to one must be repeated in the other to keep them consistent.
	 */
	public void syncMenuStatus() {
		// Copy, cut and delete are enabled only when a non-empty range is selected.
		if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
			mCopy.setEnabled(false);
			mCut.setEnabled(false);
			mDel.setEnabled(false);
		} else {
			mCopy.setEnabled(true);
			mCut.setEnabled(true);
			mDel.setEnabled(true);
		}
		// Paste is enabled whenever the clipboard holds anything, even non-text content. Pasting
		// non-text then silently does nothing.
		if(Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null) == null) {
			mPaste.setEnabled(false);
		} else {
			mPaste.setEnabled(true);
		}
		// This reads the editor's undoManager field directly; Undo and Redo are each enabled
		// exactly when the manager reports they can run.
		if(textEditBox.undoManager.canUndo()) {
			mUndo.setEnabled(true);
		} else {
			mUndo.setEnabled(false);
		}
		if(textEditBox.undoManager.canRedo()) {
			mRedo.setEnabled(true);
		} else {
			mRedo.setEnabled(false);
		}
		// Attributes are taken from the character at the selection start. For a multi-character
		// selection, the check marks reflect only the first character, which is the same character
		// the style toggles read.
		AttributeSet attrSet = textEditBox.getStyledDocument().getCharacterElement(textEditBox.getSelectionStart()).getAttributes();
		fontStyle_Bold.setState(StyleConstants.isBold(attrSet));
		fontStyle_Italic.setState(StyleConstants.isItalic(attrSet));
		fontStyle_Underline.setState(StyleConstants.isUnderline(attrSet));
		fontStyle_StrikeThrough.setState(StyleConstants.isStrikeThrough(attrSet));
		fontStyle_Superscript.setState(StyleConstants.isSuperscript(attrSet));
		fontStyle_Subscript.setState(StyleConstants.isSubscript(attrSet));
		// All three boxes are cleared first, so at most one ends up checked.
		// StyleConstants.getAlignment returns ALIGN_LEFT when no alignment is set. Any value other
		// than the three handled cases, such as justified, leaves all three unchecked.
		fontAlign_Left.setState(false);
		fontAlign_Center.setState(false);
		fontAlign_Right.setState(false);
		switch(StyleConstants.getAlignment(attrSet)) {
		case StyleConstants.ALIGN_LEFT:
			fontAlign_Left.setState(true);
			break;
		case StyleConstants.ALIGN_CENTER:
			fontAlign_Center.setState(true);
			break;
		case StyleConstants.ALIGN_RIGHT:
			fontAlign_Right.setState(true);
			break;
		}
		// The auto-indent check mark is pulled back from the editor, so it stays correct even if
		// indentation was changed outside this menu.
		mAutoInden.setState(textEditBox.isAutoIndentation());
	}
	
	@Override
	public void show(Component invoker, int x, int y) {
		// The refresh runs before super.show, so the menu opens with enabled states and check
		// marks that match the current selection and clipboard. Calling super first would display
		// stale states.
		if(textEditBox.getSelectionStart() == textEditBox.getSelectionEnd()) {
			mCopy.setEnabled(false);
			mCut.setEnabled(false);
			mDel.setEnabled(false);
		} else {
			mCopy.setEnabled(true);
			mCut.setEnabled(true);
			mDel.setEnabled(true);
		}
		if(Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null) == null) {
			mPaste.setEnabled(false);
		} else {
			mPaste.setEnabled(true);
		}
		if(textEditBox.undoManager.canUndo()) {
			mUndo.setEnabled(true);
		} else {
			mUndo.setEnabled(false);
		}
		if(textEditBox.undoManager.canRedo()) {
			mRedo.setEnabled(true);
		} else {
			mRedo.setEnabled(false);
		}
		AttributeSet attrSet = textEditBox.getStyledDocument().getCharacterElement(textEditBox.getSelectionStart()).getAttributes();
		fontStyle_Bold.setState(StyleConstants.isBold(attrSet));
		fontStyle_Italic.setState(StyleConstants.isItalic(attrSet));
		fontStyle_Underline.setState(StyleConstants.isUnderline(attrSet));
		fontStyle_StrikeThrough.setState(StyleConstants.isStrikeThrough(attrSet));
		fontStyle_Superscript.setState(StyleConstants.isSuperscript(attrSet));
		fontStyle_Subscript.setState(StyleConstants.isSubscript(attrSet));
		fontAlign_Left.setState(false);
		fontAlign_Center.setState(false);
		fontAlign_Right.setState(false);
		switch(StyleConstants.getAlignment(attrSet)) {
		case StyleConstants.ALIGN_LEFT:
			fontAlign_Left.setState(true);
			break;
		case StyleConstants.ALIGN_CENTER:
			fontAlign_Center.setState(true);
			break;
		case StyleConstants.ALIGN_RIGHT:
			fontAlign_Right.setState(true);
			break;
		}
		mAutoInden.setState(textEditBox.isAutoIndentation());
		super.show(invoker, x, y);
	}
}
