package bratarex.control.editer;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.undo.UndoManager;

public class TextEditBox extends JTextPane
{
	private static final long serialVersionUID=1L;
	
	private File storeFile=null;
	private SimpleAttributeSet globalAttributeSet=new SimpleAttributeSet();
	private AttributeSet copiedAttributeSet=null;
	UndoManager undoManager=new UndoManager();
	
	private JPopupMenu rightMenu=new JPopupMenu();
	
	private SearchDialog searchDialog=null;
	
	/* 状态标记 */
	boolean isChanged=false;

	private boolean autoIndentation=false;/* 是否开启了自动缩进 */
	private int replaceTABcount=0;/* 表示tab替换为多少空格 */
	
	/**
	 * @Description 构造函数
	 */
	public TextEditBox()
	{
		super();
		setContentType("text/html");
		
		addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				// Every key press marks the content as changed, including keys that change
				// nothing, such as arrows; Ctrl+S then clears the mark.
				isChanged=true;
				onKeyDown(e.getModifiersEx(), e.getKeyCode());
			}
			@Override
			public void keyReleased(KeyEvent e)
			{
				/* 处理按键释放自动事件 */
				if(autoIndentation&&e.getKeyCode()==KeyEvent.VK_ENTER)
				{
					/* 回车键换行时存在自动缩进 */
					
					/* 以换行符分隔取得上一部分内容 */
					String[] splitContents=null;
					// Only the text before the caret is read and split on newlines. String.split
					// drops trailing empty pieces, so the last element is the last non-empty line
					// before the caret. Only newlines before the caret give no pieces, and then no
					// indentation is copied.
					try{splitContents=getStyledDocument().getText(0, getSelectionStart()).split("\n");}
					catch(Exception exc){System.err.println("设置自动缩进时发生错误，"+exc.getMessage());splitContents=new String[0];}
						
					/* 取得最后一部分的字符串和其开始索引 */
					String lastPart=splitContents.length==0?"":splitContents[splitContents.length-1];
					// This sums the lengths of all pieces before the last one, counting the
					// newline after each. For example, "ab\ncd" gives the pieces "ab" and "cd",
					// so the sum is 3, where "cd" starts.
					int copyAttrIndex=0;
					for(int i=0;i<splitContents.length-1;i++)
						copyAttrIndex+=splitContents[i].length()+1;
					
					// The key press has already broken the line, so only the indentation is
					// inserted here.
					/* 将上一部分文本开始的空格和制表符显示到换行处，同时配置字体属性 */
					for(int i=0;i<lastPart.length();i++)
					{
						// Only leading spaces and tabs are copied to the new line. Each one keeps
						// the attributes of the character it was copied from, and the loop stops
						// at the first other character.
						char currChar=lastPart.charAt(i);
						
						if(currChar==' '||currChar=='\t')
						{
							try{getStyledDocument().insertString(getSelectionStart(), String.valueOf(currChar), getStyledDocument().getCharacterElement(copyAttrIndex+i).getAttributes());}
							catch(Exception exc){System.err.println("设置自动缩进时发生错误，"+exc.getMessage());}
						}
						else
							break;
					}
				}
				else if(replaceTABcount>0&&e.getKeyCode()==KeyEvent.VK_TAB)
				{
					/* 制表符需要替换为空格 */
					try
					{
						// This runs after the key is released, so the tab has already been typed
						// just before the caret. It is removed, then replaceTABcount spaces are
						// inserted one by one at the moving caret. With a count of 4, one tab
						// becomes four spaces in the global attribute set.
						getStyledDocument().remove(getSelectionStart()-1, 1);
						for(int i=0;i<replaceTABcount;i++)
							getStyledDocument().insertString(getSelectionStart(), " ", globalAttributeSet);
					}
					catch(Exception exc){}
				}
			}
		});
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if(e.getButton()==MouseEvent.BUTTON3&&rightMenu!=null&&isEnabled()&&isFocusable())
					rightMenu.show(TextEditBox.this, e.getX(), e.getY());
			}
		});
		
		// Undo tracks only the document present at construction. A document set later through
		// setDocument is not tracked.
		getStyledDocument().addUndoableEditListener(undoManager);
	}
	/**
	 * @Description 构造函数
	 * @param tempStorePath 临时的本地存储路径
	 */
	public TextEditBox(String tempStorePath)
	{
		this();
		
		/* 指定默认的存储路径 */
		if(tempStorePath==null)
			tempStorePath=".~tmp";
		else
		{
			File startFolder=new File(tempStorePath);
			// An existing directory cannot serve as the store file, so the default ".~tmp" in the
			// working directory is used instead.
			if(startFolder.exists()&&startFolder.isDirectory())
				tempStorePath=".~tmp";
		}

		/* 设置临时保存路径 */
		File sf=new File(tempStorePath);
		// getParentFile returns null for a bare file name, and the resulting exception is caught
		// here, so creating the parent directories is best effort.
		try{sf.getParentFile().mkdirs();}
		catch(Exception e1){e1.printStackTrace();}
		storeFile=sf;
		
		// An existing store file is loaded into the editor at construction. A missing one is
		// created empty.
		try
		{
			/* 如果临时保存文件不存在 */
			if(!sf.exists())sf.createNewFile();
			else restoreFromFile();/* 从存储文件中恢复内容 */
		}
		catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * @Description 设置临时存储的路径
	 */
	public void setStorePath(String tempStorePath)
	{
		if(tempStorePath==null)
			tempStorePath=".~tmp";
		File sf=new File(tempStorePath);
		// Failures are silently ignored here. The path is stored even if the file could not be
		// created.
		try{sf.getParentFile().mkdirs();}catch(Exception e){}
		try{sf.createNewFile();}catch(Exception e){}
		storeFile=sf;
	}
	
	/**
	 * @Description 监听按键事件
	 * @param modifier 标识是否按下了一些组合键
	 * 			<br />	0x40 shift键
	 * 			<br />	0x80 ctrl键
	 * @param keyCode 按键的键码值
	 */
	private void onKeyDown(int modifier, int keyCode)
	{
		// The modifiers come from KeyEvent.getModifiersEx, so the DOWN_MASK bits are tested.
		boolean isShiftDown=(modifier & KeyEvent.SHIFT_DOWN_MASK)!=0;
		boolean isCtrlDown=(modifier & KeyEvent.CTRL_DOWN_MASK)!=0;
		
		switch(keyCode)
		{
			case KeyEvent.VK_Z:
				/* CTRL+Z */
				if(isCtrlDown)undo();
				break;
			case KeyEvent.VK_Y:
				/* CTRL+Y */
				if(isCtrlDown)redo();
				break;
			case KeyEvent.VK_C:
				/* CTRL+SHIFT+C */
				if(isCtrlDown&&isShiftDown)copySelectionAttributeSet();
				break;
			case KeyEvent.VK_V:
				/* CTRL+SHIFT+V */
				if(isCtrlDown&&isShiftDown)pasteCopiedAttributeSet(true);
				break;
			case KeyEvent.VK_F:
				/* CTRL+F */
				if(isCtrlDown)
				{
					if(searchDialog==null)searchDialog=new SearchDialog();
					searchDialog.setVisible(true);
				}
				break;
			case KeyEvent.VK_B:
				/* CTRL+B */
				if(isCtrlDown)
				{
					// With no selection the global style is toggled for further typing. With a
					// selection, the state of the first selected character decides the new value
					// for the whole range.
					if(getSelectionStart()==getSelectionEnd())setGlobalBold(!isGlobalBold());
					else setSelectedBold(!StyleConstants.isBold(getStyledDocument().getCharacterElement(getSelectionStart()).getAttributes()));
				}
				break;
			case KeyEvent.VK_U:
				/* CTRL+U */
				if(isCtrlDown)
				{
					if(getSelectionStart()==getSelectionEnd())setGlobalUnderline(!isGlobalUnderline());
					else setSelectedUnderline(!StyleConstants.isUnderline(getStyledDocument().getCharacterElement(getSelectionStart()).getAttributes()));
				}
				break;
			case KeyEvent.VK_I:
				/* CTRL+I */
				if(isCtrlDown)
				{
					if(getSelectionStart()==getSelectionEnd())setGlobalItalic(!isGlobalItalic());
					else setSelectedItalic(!StyleConstants.isItalic(getStyledDocument().getCharacterElement(getSelectionStart()).getAttributes()));
				}
				break;
			case KeyEvent.VK_EQUALS:
				/* CTRL+SHIFT+= / CTRL+= */
				if(isCtrlDown)
				{
					// Shift with '=' toggles superscript, and plain Ctrl+'=' toggles subscript.
					if(isShiftDown)
					{
						if(getSelectionStart()==getSelectionEnd())setGlobalSuperscript(!isGlobalSuperscript());
						else setSelectedSuperscript(!StyleConstants.isSuperscript(getStyledDocument().getCharacterElement(getSelectionStart()).getAttributes()));
					}
					else
					{
						if(getSelectionStart()==getSelectionEnd())setGlobalSubscript(!isGlobalSubscript());
						else setSelectedSubscript(!StyleConstants.isSubscript(getStyledDocument().getCharacterElement(getSelectionStart()).getAttributes()));
					}
				}
				break;
			case KeyEvent.VK_COMMA:
				/* CTRL+SHIFT+< */
				if(isCtrlDown&&isShiftDown)
				{
					if(getSelectionStart()==getSelectionEnd())
					{
						// The size is clamped to at least 1. A size of 1 stays 1, and a size of 12
						// becomes 11.
						int value=getGlobalFontSize()-1;if(value<1)value=1;
						setGlobalFontSize(value);
					}
					else
					{
						// With a selection, the new size comes from the first selected character
						// and is applied to the whole range. The html document rounds a size up to
						// its next step, so it is lowered until it reads back smaller, never below 1.
						int size=getSelectedFontSize(),value=size-1;if(value<1)value=1;
						setSelectedFontSize(value);
						while(getSelectedFontSize()>=size&&value>1)setSelectedFontSize(--value);
					}
				}
				break;
			case KeyEvent.VK_PERIOD:
				/* CTRL+SHIFT+> */
				if(isCtrlDown&&isShiftDown)
				{
					if(getSelectionStart()==getSelectionEnd())setGlobalFontSize(getGlobalFontSize()+1);
					else setSelectedFontSize(getSelectedFontSize()+1);
				}
				break;
			case KeyEvent.VK_L:
				/* CTRL+L */
				if(isCtrlDown)setAlignment(StyleConstants.ALIGN_LEFT);
				break;
			case KeyEvent.VK_R:
				/* CTRL+R */
				if(isCtrlDown)setAlignment(StyleConstants.ALIGN_RIGHT);
				break;
			case KeyEvent.VK_E:
				/* CTRL+E */
				if(isCtrlDown)setAlignment(StyleConstants.ALIGN_CENTER);
				break;
			// F3 alone searches again using the dialog's text. It does nothing until the dialog
			// has been opened once.
			case KeyEvent.VK_F3:
				/* SHIFT+F3 / F3 */
				if(isShiftDown)switchSelectionCase();
				else locateNextSearchString();
				break;
			case KeyEvent.VK_F4:
				/* SHIFT+F4 */
				if(isShiftDown)selectionToLowerCase();
				break;
			case KeyEvent.VK_F5:
				/* SHIFT+F5 */
				if(isShiftDown)selectionToUpperCase();
				break;
			case KeyEvent.VK_S:
				/* CTRL+S */
				if(isCtrlDown)saveToFile();
				break;
			default:break;
		}
	}
	
	
	/**
	 * @Description 设置右键菜单
	 * @param menu 弹出菜单
	 */
	public void setRightMenu(JPopupMenu menu)
	{
		rightMenu=menu;
	}
	/**
	 * @Description 获取右键菜单
	 */
	public JPopupMenu getRightMenu()
	{
		return rightMenu;
	}


	/**
	 * @Description 复制选中的字符集属性
	 */
	public void copySelectionAttributeSet()
	{
		// Only the first selected character's attributes are remembered. An empty selection leaves
		// any earlier copy untouched.
		if(getSelectionStart()==getSelectionEnd())return;
		copiedAttributeSet=getStyledDocument().getCharacterElement(getSelectionStart()).getAttributes();
	}
	/**
	 * @Description 粘贴复制的字符集属性
	 * @param isClearCopiedAttribute 是否清空复制的字符集属性
	 */
	public void pasteCopiedAttributeSet(boolean isClearCopiedAttribute)
	{
		// Nothing is pasted when there is no selection or nothing has been copied. From the
		// keyboard the copy is cleared after one paste.
		if(getSelectionStart()==getSelectionEnd()||copiedAttributeSet==null)return;
		// replace is true, so the selection's character attributes are replaced entirely rather
		// than merged.
		setCharacterAttributes(copiedAttributeSet, true);
		if(isClearCopiedAttribute)copiedAttributeSet=null;
		
		isChanged=true;
	}
	/**
	 * @Description 撤销上一个操作
	 */
	public void undo()
	{
		if(undoManager.canUndo())undoManager.undo();
	}
	/**
	 * @Description 重做上一个操作
	 */
	public void redo()
	{
		if(undoManager.canRedo())undoManager.redo();
	}
	/**
	 * @Description 切换选中文本的大小写
	 */
	public void switchSelectionCase()
	{
		int sIndex=getSelectionStart(),eIndex=getSelectionEnd();if(sIndex==eIndex)return;
		
		try
		{
			/* 获取选中文本 */
			String str=getStyledDocument().getText(sIndex, eIndex-sIndex);
			/* 转换大小写 */
			StringBuffer nStr=new StringBuffer("");
			for(int i=0;i<str.length();i++)
			{
				int charCode=str.charAt(i);
				// Only ASCII letters are swapped: 97 to 122 are lowercase and 65 to 90 are
				// uppercase, 32 apart. For example, 'a' (97) becomes 'A' (65), and all other
				// characters are kept unchanged.
				if(charCode>96&&charCode<123)/* 小写->大写 */
					nStr.append((char)(charCode-32));
				else if(charCode>64&&charCode<91)/* 大写->小写 */
					nStr.append((char)(charCode+32));
				else/* 原样输出 */
					nStr.append((char)charCode);
			}
			
			/* 写回旧的文本块的位置上 */
			// Each run of equal attributes is rewritten with its own attributes, so mixed
			// formatting in the selection is kept.
			for(int i=sIndex,end;i<eIndex;i=end)
			{
				Element run=getStyledDocument().getCharacterElement(i);end=Math.min(run.getEndOffset(), eIndex);
				AttributeSet attrSet=run.getAttributes();
				getStyledDocument().remove(i, end-i);
				getStyledDocument().insertString(i, nStr.substring(i-sIndex, end-sIndex), attrSet);
			}
			// The case change keeps the length the same, so the old start and end still select the
			// rewritten text.
			setSelectionStart(sIndex);setSelectionEnd(eIndex);
			
			/* 释放资源 */
			nStr=null;
		}
		catch(Exception e){/*ignored*/}
		
		isChanged=true;
	}
	/**
	 * @Description 将选中文本转换为小写
	 */
	public void selectionToLowerCase()
	{
		int sIndex=getSelectionStart(),eIndex=getSelectionEnd();if(sIndex==eIndex)return;
		
		try
		{
			/* 获取选中文本 */
			String str=getStyledDocument().getText(sIndex, eIndex-sIndex);
			/* 转换大小写 */
			StringBuffer nStr=new StringBuffer("");
			for(int i=0;i<str.length();i++)
			{
				int charCode=str.charAt(i);
				// Only ASCII 'A' to 'Z' (65 to 90) are lowered by adding 32.
				if(charCode>64&&charCode<91)
					nStr.append((char)(charCode+32));
				else
					nStr.append((char)charCode);
			}
			
			/* 写回旧的文本块的位置上 */
			// Each run of equal attributes is rewritten with its own attributes, so mixed
			// formatting in the selection is kept.
			for(int i=sIndex,end;i<eIndex;i=end)
			{
				Element run=getStyledDocument().getCharacterElement(i);end=Math.min(run.getEndOffset(), eIndex);
				AttributeSet attrSet=run.getAttributes();
				getStyledDocument().remove(i, end-i);
				getStyledDocument().insertString(i, nStr.substring(i-sIndex, end-sIndex), attrSet);
			}
			setSelectionStart(sIndex);setSelectionEnd(eIndex);
			
			/* 释放资源 */
			nStr=null;
		}
		catch(Exception e){/*ignored*/}
		
		isChanged=true;
	}
	/**
	 * @Description 将选中文本转换为大写
	 */
	public void selectionToUpperCase()
	{
		int sIndex=getSelectionStart(),eIndex=getSelectionEnd();if(sIndex==eIndex)return;
		
		try
		{
			/* 获取选中文本 */
			String str=getStyledDocument().getText(sIndex, eIndex-sIndex);
			/* 转换大小写 */
			StringBuffer nStr=new StringBuffer("");
			for(int i=0;i<str.length();i++)
			{
				int charCode=str.charAt(i);
				// Only ASCII 'a' to 'z' (97 to 122) are raised by subtracting 32.
				if(charCode>96&&charCode<123)
					nStr.append((char)(charCode-32));
				else
					nStr.append((char)charCode);
			}
			
			/* 写回旧的文本块的位置上 */
			// Each run of equal attributes is rewritten with its own attributes, so mixed
			// formatting in the selection is kept.
			for(int i=sIndex,end;i<eIndex;i=end)
			{
				Element run=getStyledDocument().getCharacterElement(i);end=Math.min(run.getEndOffset(), eIndex);
				AttributeSet attrSet=run.getAttributes();
				getStyledDocument().remove(i, end-i);
				getStyledDocument().insertString(i, nStr.substring(i-sIndex, end-sIndex), attrSet);
			}
			setSelectionStart(sIndex);setSelectionEnd(eIndex);
			
			/* 释放资源 */
			nStr=null;
		}
		catch(Exception e){/*ignored*/}
		
		isChanged=true;
	}
	
	
	/**
	 * @Description 设置编辑内容(不是纯文本)
	 * @param richContent 丰富的内容,保存的html标记
	 */
	public void setContent(String richContent)
	{
		// getBytes uses the platform default charset. The existing content is removed, then the
		// HTML is read in its place.
		ByteArrayInputStream bais=new ByteArrayInputStream(richContent.getBytes());
		try{getDocument().remove(0,getDocument().getLength());new HTMLEditorKit().read(bais,getDocument(),0);bais.close();}
		catch(Exception e){e.printStackTrace();}
	}
	/**
	 * @Description 获取编辑内容(不是纯文本)
	 * @return 返回文本框内容
	 */
	public String getContent()
	{
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		Document doc=getDocument();String c=null;
		// The whole document is written as HTML and decoded with the platform default charset. The
		// method returns null if writing fails.
		try{new HTMLEditorKit().write(baos,doc,0,doc.getLength());c=new String(baos.toByteArray());baos.close();}
		catch(Exception e){e.printStackTrace();}
		return c;
	}
	/**
	 * @Description 立即保存内容到本地
	 * @return - 保存成功或保存失败
	 */
	public boolean saveToFile()
	{
		// Without a store path the default ".~tmp" is created and used.
		if(storeFile==null)setStorePath(null);
		
		FileOutputStream fos=null;
		try
		{
			fos=new FileOutputStream(storeFile);Document doc=getDocument();
			new HTMLEditorKit().write(fos,doc,0,doc.getLength());
		}
		catch(Exception e){return false;}
		finally{try{if(fos!=null)fos.close();}catch(Exception e){}}
		
		// The changed flag is cleared only after a successful write. A failure returns false and
		// leaves the flag as it was.
		isChanged=false;
		return true;
	}
	/**
	 * @Description 从本地文件恢复编辑的内容
	 * @return - 恢复成功或失败
	 */
	public boolean restoreFromFile()
	{
		if(storeFile==null)setStorePath(null);
		
		FileInputStream fis=null;
		try
		{
			// A missing file or a directory returns false without touching the document.
			if(!storeFile.exists()||storeFile.isDirectory())return false;
			// The file's HTML replaces the current content.
			fis=new FileInputStream(storeFile);getDocument().remove(0,getDocument().getLength());new HTMLEditorKit().read(fis,getDocument(),0);
		}
		catch(Exception e){return false;}
		finally{try{if(fis!=null)fis.close();}catch(Exception e){}}
				
		isChanged=false;
		return true;
	}
	
	/**
	 * @Description 设置选定的文本内容是否加粗
	 * @param bold 加粗还是不加粗
	 */
	public void setSelectedBold(boolean bold)
	{
		// The selected setters merge a single attribute, so the other styles of the range are
		// kept.
		if(getSelectionStart()==getSelectionEnd())return;
		
		SimpleAttributeSet attrSet=new SimpleAttributeSet();
		StyleConstants.setBold(attrSet, bold);
		
		setCharacterAttributes(attrSet, false);
		
		isChanged=true;
	}
	/**
	 * @Description 选定的文本内容是否加粗字体
	 * @return 是否加粗字体
	 */
	public boolean isSelectedBold()
	{
		// Without a selection this returns false rather than the style at the caret.
		if(getSelectionStart()==getSelectionEnd())return false;
		
		return StyleConstants.isBold(getStyledDocument().getCharacterElement(getSelectionStart()).getAttributes());
	}
	/**
	 * @Description 设置全局文本内容是否加粗
	 * @param bold 加粗还是不加粗
	 */
	public void setGlobalBold(boolean bold)
	{
		// Collapsing the selection first means the set is applied only at the caret, so it affects
		// further typing and not existing text. The accumulated global set keeps all earlier
		// global choices.
		setSelectionEnd(getSelectionStart());
		StyleConstants.setBold(globalAttributeSet, bold);
		setCharacterAttributes(globalAttributeSet, false);
	}
	/**
	 * @Description 全局的文本内容是否加粗字体
	 * @return 是否加粗字体
	 */
	public boolean isGlobalBold()
	{
		return StyleConstants.isBold(globalAttributeSet);
	}
	
	/**
	 * @Description 设置选定的文本内容是否文本下划线
	 * @param underline 文本下划线还是没有下划线
	 */
	public void setSelectedUnderline(boolean underline)
	{
		if(getSelectionStart()==getSelectionEnd())return;
		
		SimpleAttributeSet attrSet=new SimpleAttributeSet();
		StyleConstants.setUnderline(attrSet, underline);
		
		setCharacterAttributes(attrSet, false);
		
		isChanged=true;
	}
	/**
	 * @Description 选定的文本内容是否文本下划线
	 * @return 以否已设置文本下划线
	 */
	public boolean isSelectedUnderline()
	{
		if(getSelectionStart()==getSelectionEnd())return false;
		
		return StyleConstants.isUnderline(getStyledDocument().getCharacterElement(getSelectionStart()).getAttributes());
	}
	/**
	 * @Description 设置全局文本内容是否文本下划线
	 * @param underline 文本下划线还是没有下划线
	 */
	public void setGlobalUnderline(boolean underline)
	{
		setSelectionEnd(getSelectionStart());
		StyleConstants.setUnderline(globalAttributeSet, underline);
		setCharacterAttributes(globalAttributeSet, false);
	}
	/**
	 * @Description 全局的文本内容是否文本下划线
	 * @return 以否已设置文本下划线
	 */
	public boolean isGlobalUnderline()
	{
		return StyleConstants.isUnderline(globalAttributeSet);
	}
	
	/**
	 * @Description 设置选定的文本内容是否斜体
	 * @param italic 设置斜体还是非斜体
	 */
	public void setSelectedItalic(boolean italic)
	{
		if(getSelectionStart()==getSelectionEnd())return;
		
		SimpleAttributeSet attrSet=new SimpleAttributeSet();
		StyleConstants.setItalic(attrSet, italic);
		
		setCharacterAttributes(attrSet, false);
		
		isChanged=true;
	}
	/**
	 * @Description 选定的文本内容是否斜体
	 * @return 以否已设置斜体
	 */
	public boolean isSelectedItalic()
	{
		if(getSelectionStart()==getSelectionEnd())return false;
		
		return StyleConstants.isItalic(getStyledDocument().getCharacterElement(getSelectionStart()).getAttributes());
	}
	/**
	 * @Description 设置全局文本内容是否斜体
	 * @param italic 设置斜体还是非斜体
	 */
	public void setGlobalItalic(boolean italic)
	{
		setSelectionEnd(getSelectionStart());
		StyleConstants.setItalic(globalAttributeSet, italic);
		setCharacterAttributes(globalAttributeSet, false);
	}
	/**
	 * @Description 全局的文本内容是否斜体
	 * @return 以否已设置斜体
	 */
	public boolean isGlobalItalic()
	{
		return StyleConstants.isItalic(globalAttributeSet);
	}
	
	/**
	 * @Description 设置选定的文本内容是否带有删除线
	 * @param strikeThrough 设置删除线还是非删除线
	 */
	public void setSelectedStrikeThrough(boolean strikeThrough)
	{
		if(getSelectionStart()==getSelectionEnd())return;
		
		SimpleAttributeSet attrSet=new SimpleAttributeSet();
		StyleConstants.setStrikeThrough(attrSet, strikeThrough);
		
		setCharacterAttributes(attrSet, false);
		
		isChanged=true;
	}
	/**
	 * @Description 选定的文本内容是否带有删除线
	 * @return 以否已设置删除线
	 */
	public boolean isSelectedStrikeThrough()
	{
		if(getSelectionStart()==getSelectionEnd())return false;
		
		return StyleConstants.isStrikeThrough(getStyledDocument().getCharacterElement(getSelectionStart()).getAttributes());
	}
	/**
	 * @Description 设置全局文本内容是否带有删除线
	 * @param strikeThrough 设置删除线还是非删除线
	 */
	public void setGlobalStrikeThrough(boolean strikeThrough)
	{
		setSelectionEnd(getSelectionStart());
		StyleConstants.setStrikeThrough(globalAttributeSet, strikeThrough);
		setCharacterAttributes(globalAttributeSet, false);
	}
	/**
	 * @Description 全局的文本内容是否带有删除线
	 * @return 以否已设置删除线
	 */
	public boolean isGlobalStrikeThrough()
	{
		return StyleConstants.isStrikeThrough(globalAttributeSet);
	}
	
	/**
	 * @Description 设置选定的文本内容是否下标
	 * @param subscript 设置下标还是非下标
	 */
	public void setSelectedSubscript(boolean subscript)
	{
		if(getSelectionStart()==getSelectionEnd())return;
		
		SimpleAttributeSet attrSet=new SimpleAttributeSet();
		StyleConstants.setSubscript(attrSet, subscript);
		
		setCharacterAttributes(attrSet, false);
		
		isChanged=true;
	}
	/**
	 * @Description 选定的文本内容是否下标
	 * @return 以否已设置下标
	 */
	public boolean isSelectedSubscript()
	{
		if(getSelectionStart()==getSelectionEnd())return false;
		
		return StyleConstants.isSubscript(getStyledDocument().getCharacterElement(getSelectionStart()).getAttributes());
	}
	/**
	 * @Description 设置全局文本内容是否下标
	 * @param subscript 设置下标还是非下标
	 */
	public void setGlobalSubscript(boolean subscript)
	{
		setSelectionEnd(getSelectionStart());
		StyleConstants.setSubscript(globalAttributeSet, subscript);
		setCharacterAttributes(globalAttributeSet, false);
	}
	/**
	 * @Description 全局的文本内容是否下标
	 * @return 以否已设置下标
	 */
	public boolean isGlobalSubscript()
	{
		return StyleConstants.isSubscript(globalAttributeSet);
	}
	
	/**
	 * @Description 设置选定的文本内容是否上标
	 * @param superscript 设置上标还是非上标
	 */
	public void setSelectedSuperscript(boolean superscript)
	{
		if(getSelectionStart()==getSelectionEnd())return;
		
		SimpleAttributeSet attrSet=new SimpleAttributeSet();
		StyleConstants.setSuperscript(attrSet, superscript);
		
		setCharacterAttributes(attrSet, false);
		
		isChanged=true;
	}
	/**
	 * @Description 选定的文本内容是否上标
	 * @return 以否已设置上标
	 */
	public boolean isSelectedSuperscript()
	{
		if(getSelectionStart()==getSelectionEnd())return false;
		
		return StyleConstants.isSuperscript(getStyledDocument().getCharacterElement(getSelectionStart()).getAttributes());
	}
	/**
	 * @Description 设置全局文本内容是否上标
	 * @param superscript 设置上标还是非上标
	 */
	public void setGlobalSuperscript(boolean superscript)
	{
		setSelectionEnd(getSelectionStart());
		StyleConstants.setSuperscript(globalAttributeSet, superscript);
		setCharacterAttributes(globalAttributeSet, false);
	}
	/**
	 * @Description 全局的文本内容是否上标
	 * @return 以否已设置上标
	 */
	public boolean isGlobalSuperscript()
	{
		return StyleConstants.isSuperscript(globalAttributeSet);
	}
	
	/**
	 * @Description 设置选定的文本的字体家族
	 * @param fontName 字体名
	 */
	public void setSelectedFont(String fontName)
	{
		if(getSelectionStart()==getSelectionEnd())return;
		
		SimpleAttributeSet attrSet=new SimpleAttributeSet();
		StyleConstants.setFontFamily(attrSet, fontName);
		
		setCharacterAttributes(attrSet, false);
		
		isChanged=true;
	}
	/**
	 * @Description 获取选定的文本字体家族名字
	 * @return 文本字体家族名字
	 */
	public String getSelectedFontName()
	{
		if(getSelectionStart()==getSelectionEnd())return null;
		
		return StyleConstants.getFontFamily(getStyledDocument().getCharacterElement(getSelectionStart()).getAttributes());
	}
	/**
	 * @Description 设置全局文本内容的字体家族
	 * @param fontName 字体家族名字
	 */
	public void setGlobalFont(String fontName)
	{
		setSelectionEnd(getSelectionStart());
		StyleConstants.setFontFamily(globalAttributeSet, fontName);
		setCharacterAttributes(globalAttributeSet, false);
	}
	/**
	 * @Description 全局的文本内容的字体家族
	 * @return 字体家族名字
	 */
	public String getGlobalFontName()
	{
		return StyleConstants.getFontFamily(globalAttributeSet);
	}
	
	/**
	 * @Description 设置选定的文本字体大小
	 * @param fontSize 字体大小
	 */
	public void setSelectedFontSize(int fontSize)
	{
		if(getSelectionStart()==getSelectionEnd())return;
		
		SimpleAttributeSet attrSet=new SimpleAttributeSet();
		StyleConstants.setFontSize(attrSet, fontSize);
		
		setCharacterAttributes(attrSet, false);
		
		isChanged=true;
	}
	/**
	 * @Description 获取选定的文本字体大小
	 */
	public int getSelectedFontSize()
	{
		// Without a selection this returns 0. The size shortcuts clamp that to 1 when decreasing.
		if(getSelectionStart()==getSelectionEnd())return 0;
		
		return StyleConstants.getFontSize(getStyledDocument().getCharacterElement(getSelectionStart()).getAttributes());
	}
	/**
	 * @Description 设置全局文本内容的字体大小
	 * @param fontSize 字体大小
	 */
	public void setGlobalFontSize(int fontSize)
	{
		setSelectionEnd(getSelectionStart());
		StyleConstants.setFontSize(globalAttributeSet, fontSize);
		setCharacterAttributes(globalAttributeSet, false);
	}
	/**
	 * @Description 获取全局的文本内容的字体大小
	 */
	public int getGlobalFontSize()
	{
		return StyleConstants.getFontSize(globalAttributeSet);
	}
	
	/**
	 * @Description 设置选定的文本字体颜色
	 * @param color 字体颜色
	 */
	public void setSelectedFontColor(Color color)
	{
		if(getSelectionStart()==getSelectionEnd())return;
		
		SimpleAttributeSet attrSet=new SimpleAttributeSet();
		StyleConstants.setForeground(attrSet, color);
		
		setCharacterAttributes(attrSet, false);
		
		isChanged=true;
	}
	/**
	 * @Description 获取选定的文本字体颜色
	 */
	public Color getSelectedFontColor()
	{
		if(getSelectionStart()==getSelectionEnd())return null;
		
		return StyleConstants.getForeground(getStyledDocument().getCharacterElement(getSelectionStart()).getAttributes());
	}
	/**
	 * @Description 设置全局文本内容的字体颜色
	 * @param color 字体颜色
	 */
	public void setGlobalFontColor(Color color)
	{
		setSelectionEnd(getSelectionStart());
		StyleConstants.setForeground(globalAttributeSet, color);
		setCharacterAttributes(globalAttributeSet, false);
	}
	/**
	 * @Description 获取全局的文本内容的字体颜色
	 */
	public Color getGlobalFontColor()
	{
		return StyleConstants.getForeground(globalAttributeSet);
	}
	
	/**
	 * @Description 设置选定的文本字体背景颜色
	 * @param color 背景颜色
	 */
	public void setSelectedBackgroundColor(Color color)
	{
		if(getSelectionStart()==getSelectionEnd())return;
		
		SimpleAttributeSet attrSet=new SimpleAttributeSet();
		StyleConstants.setBackground(attrSet, color);
		
		setCharacterAttributes(attrSet, false);
		
		isChanged=true;
	}
	/**
	 * @Description 获取选定的文本字体背景颜色
	 */
	public Color getSelectedBackgroundColor()
	{
		if(getSelectionStart()==getSelectionEnd())return null;
		
		return StyleConstants.getBackground(getStyledDocument().getCharacterElement(getSelectionStart()).getAttributes());
	}
	/**
	 * @Description 设置全局文本内容的字体背景颜色
	 * @param color 背景颜色
	 */
	public void setGlobalFontBackgroundColor(Color color)
	{
		setSelectionEnd(getSelectionStart());
		StyleConstants.setBackground(globalAttributeSet, color);
		setCharacterAttributes(globalAttributeSet, false);
	}
	/**
	 * @Description 获取全局的文本内容的字体背景颜色
	 */
	public Color getGlobalFontBackgroundColor()
	{
		return StyleConstants.getBackground(globalAttributeSet);
	}
	
	/**
	 * @Description 设置全局的段落对齐方式
	 * @param align 对齐方式
	 */
	public void setAlignment(int align)
	{
		// The paragraph at the caret gets the entire global attribute set and keeps its element name.
		// replace is true, so its earlier paragraph attributes are dropped.
		setSelectionEnd(getSelectionStart());
		StyleConstants.setAlignment(globalAttributeSet, align);
		SimpleAttributeSet paragraphAttributeSet=new SimpleAttributeSet(globalAttributeSet);
		paragraphAttributeSet.addAttribute(StyleConstants.NameAttribute, getStyledDocument().getParagraphElement(getSelectionStart()).getAttributes().getAttribute(StyleConstants.NameAttribute));
		setParagraphAttributes(paragraphAttributeSet, true);
				
		isChanged=true;
	}
	/**
	 * @Description 获取光标所在位置文本的对齐方式
	 */
	public int getAlignment()
	{
		// The alignment is read from the character element at the caret, not from the paragraph
		// element.
		return StyleConstants.getAlignment(getStyledDocument().getCharacterElement(getSelectionStart()).getAttributes());
	}
	
	
	
	/**
	 * @Description 搜索内容对话框
	 */
	private class SearchDialog extends JDialog
	{
		private static final long serialVersionUID=1L;
		
		private JTextField searchContentBox=new JTextField();
		
		private SearchDialog()
		{
			// The dialog is placed near the editor's top right, from the editor's location on the
			// screen.
			setSize(200,60);setLocation(TextEditBox.this.getLocationOnScreen().x+TextEditBox.this.getWidth()-200, TextEditBox.this.getLocationOnScreen().y+50);
			// With a null layout, every child needs the explicit size and location set below.
			setAlwaysOnTop(true);setLayout(null);setResizable(false);
			
			Font font=new Font(null,Font.PLAIN,10);
			
			/* 搜索内容输入箱 */
			searchContentBox.setSize(130, 20);searchContentBox.setLocation(5, 5);
			searchContentBox.setFont(font);
			add(searchContentBox);
			
			/* 点击搜索按钮:搜索内容 */
			JButton searchBtn=new JButton("搜索");
			searchBtn.setSize(55, 20);searchBtn.setLocation(140,5);
			searchBtn.setFont(font);
			searchBtn.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					locateNextSearchString();
				}
			});
			add(searchBtn);
		}
	}
	/**
	 * @Description 寻找下一个搜索的字符串的位置
	 */
	public void locateNextSearchString()
	{
		if(searchDialog==null)return;
		// Surrounding spaces in the search text are ignored, and an empty search does nothing.
		String searchStr=searchDialog.searchContentBox.getText().trim();
		if(searchStr.equals(""))return;
		
		// The search starts after the current selection, so repeated searches move forward. If
		// nothing is found it wraps once to the start of the text.
		int searchDoneIndex=getSelectionEnd();
		// Offsets are document offsets, so the document's own text is searched, not the HTML.
		String docText=null;
		try{docText=getStyledDocument().getText(0, getStyledDocument().getLength());}
		catch(Exception e){return;}
		String searchTargetStr=docText.substring(searchDoneIndex);
		int searchStrIndex=searchTargetStr.indexOf(searchStr);
		if(searchStrIndex<0)
		{
			/* 未搜索到目标，从开始位置重新搜索 */
			searchDoneIndex=0;
			searchStrIndex=docText.indexOf(searchStr);
			if(searchStrIndex<0)return;
		}
		
		// searchDoneIndex is 0 after wrapping, so the match index is then absolute.
		setSelectionStart(searchDoneIndex+searchStrIndex);
		setSelectionEnd(searchDoneIndex+searchStrIndex+searchStr.length());
	}
	
	/**
	 * @Description 设置是否自动缩进
	 * @param autoIndentation 是否自动缩进
	 */
	public void setAutoIndentation(boolean autoIndentation)
	{
		this.autoIndentation=autoIndentation;
	}
	/**
	 * @Description 获取当前的自动缩进设置
	 */
	public boolean isAutoIndentation()
	{
		return autoIndentation;
	}
	
	/**
	 * @Description 将制表符替代为指定数量的空白字符数(0不替换，负数原样输出，正数替换为空格)
	 * @param blankCount 空白字符的数量
	 */
	public void setCountOfBlankReplaceTab(int blankCount)
	{
		// Any value is accepted. Only values above 0 change typed tabs.
		replaceTABcount=blankCount;
	}
	/**
	 * @Description 获取当前的制表符替换情况(0不替换，负数原样输出，正数替换为空格)
	 */
	public int getCountOfBlankReplaceTab()
	{
		return replaceTABcount;
	}

	/**
	 * @Description 判断编辑内容是否改变
	 */
	public boolean isContentChanged()
	{
		// The flag is set by edits and key presses and cleared by saving or restoring from the
		// file.
		return isChanged;
	}
	
}
