/*
 * Wraps pasted or loaded text in a pre block marked for XML or Java syntax highlighting, escaping
 * the characters HTML would treat as markup, inside a small Swing window. main creates the widgets
 * in initiateGUI and then lays them out and shows the frame in structGUI. That order is required
 * because structGUI uses the fields initiateGUI assigns. The frame is the single listener for all
 * four buttons and dispatches on the event source. Loading a file fills the input area, and
 * converting reads the input area and the radio choice and writes the output area.
 */
package com.pritenor.SimpleLayoutConverter;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SimpleLayoutConverter extends JFrame implements ActionListener {
	private static final long serialVersionUID = -8726513864123939579L;
	
	/**
	 * Package-private component fields, all assigned in initiateGUI and left null until it runs.
	 */
	JPanel originalPanel;
	JTextArea inputArea;
	JPanel outputPanel;
	JTextArea outputArea;
	JPanel controlPanel;
	
	JButton pickFileButton;
	JButton convertButton;
	JButton infoButton;
	JButton exitButton;
	JRadioButton convertXML;
	JRadioButton convertJava;
	
	ButtonGroup radioGroup;
	
	/**
	 * Replaced with a new dialog on every file pick.
	 */
	FileDialog fd;
	
	/**
	 * Creates every component but adds none to the frame; closing the window ends the JVM.
	 */
	private void initiateGUI(){
		originalPanel = new JPanel();
		inputArea = new JTextArea();
		outputPanel = new JPanel();
		outputArea = new JTextArea();
		controlPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		convertXML = new JRadioButton("XML");
		convertJava = new JRadioButton("Java");
		radioGroup = new ButtonGroup();
		pickFileButton = new JButton("변환할 파일 선택...");
		convertButton = new JButton("변환");
		infoButton = new JButton("정보");
		exitButton = new JButton("종료");
		
		this.setSize(600, 500);
		this.setLocation(300, 200);
		this.setTitle("Android XML converter for Tistory WYSIWYG Editor");
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
	}
	
	private void structGUI(){
		// Input goes north, output in the center and the buttons south; each 1x1 grid makes its
		// scroll pane fill the titled panel.
		this.setLayout(new BorderLayout());
		
		originalPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED), "변환할 데이터"));
		originalPanel.setLayout(new GridLayout(1,1));
		inputArea.setRows(10);
		originalPanel.add(new JScrollPane(inputArea));
		
		outputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED), "변환된 데이터"));
		outputPanel.setLayout(new GridLayout(1,1));
		outputArea.setRows(10);
		outputPanel.add(new JScrollPane(outputArea));
		
		// XML starts selected and the button group keeps a single choice, so proc finds one of the
		// two selected.
		convertXML.setSelected(true);
		controlPanel.add(convertXML);
		controlPanel.add(convertJava);
		radioGroup.add(convertXML);
		radioGroup.add(convertJava);
		controlPanel.add(pickFileButton);
		controlPanel.add(convertButton);
		controlPanel.add(infoButton);
		controlPanel.add(exitButton);
		
		// The radio buttons get no listener; their state is read only when converting.
		pickFileButton.addActionListener(this);
		convertButton.addActionListener(this);
		infoButton.addActionListener(this);
		exitButton.addActionListener(this);
		
		this.add("North", originalPanel);
		this.add("Center", outputPanel);
		this.add("South", controlPanel);
		
		this.setVisible(true);
	}
	
	// Wraps the input in a highlighter <pre> block, escaping angle brackets and ampersands.
	private void proc(){
		String in = inputArea.getText();
		StringBuffer out = new StringBuffer();
		
		if(convertXML.isSelected()){
			// For Java input "a<b" the result is "<pre class=brush:java>\na&lt;b</pre>": a newline
			// follows the opening tag but none precedes the closing one.
			out.append("<pre class=brush:xml>\n");
		}else if(convertJava.isSelected()){
			out.append("<pre class=brush:java>\n");
		}else{
			throw new IllegalArgumentException("Unhandled Selection");
		}
		 
		// Angle brackets and ampersands are escaped, for example "a<b>&" becomes "a&lt;b&gt;&amp;".
		for(int i=0; i<in.length(); i++){
			if(in.charAt(i)=='<'){
				out.append("&lt;");
			}else if(in.charAt(i)=='>'){
				out.append("&gt;");
			}else if(in.charAt(i)=='&'){
				out.append("&amp;");
			}else{
				out.append(in.charAt(i));
			}
		}
		
		if(convertXML.isSelected()){
			out.append("</pre>");
		}else if(convertJava.isSelected()){
			out.append("</pre>");
		}else{
			throw new IllegalArgumentException("Unhandled Selection");
		}
		
		// Replaces the whole output text; the input area is not changed.
		outputArea.setText(out.toString());
	}
	
	private void getDataFromFile(){
		StringBuffer FILE_PATH = new StringBuffer();
		StringBuffer CONVERTED_DIR_PATH = new StringBuffer();
		String DIR_PATH = new String();
		StringBuffer OUT_TEXT = new StringBuffer();
		FileReader fin = null;
		
		fd = new FileDialog(this);
		fd.setTitle("변환할 파일을 선택하세요...");
		// The dialog is modal, so this call blocks until the user picks a file or cancels; a
		// cancel leaves the directory null and the method does nothing.
		fd.setVisible(true);
		
		DIR_PATH = fd.getDirectory();
		
		if(DIR_PATH!=null){
			
			for(int i=0; i<DIR_PATH.length(); i++){
				if(DIR_PATH.charAt(i)=='\\'){
					CONVERTED_DIR_PATH.append("\\");
				}else{
					CONVERTED_DIR_PATH.append(DIR_PATH.charAt(i));
				}
			}
			
			FILE_PATH.append(CONVERTED_DIR_PATH);
			FILE_PATH.append(fd.getFile());
			
			// If the file cannot be opened, the error is shown and the input area is left as it is.
			try {
				fin = new FileReader(FILE_PATH.toString());
			} catch (FileNotFoundException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, e.getMessage(), "파일을 열 수 없습니다", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			try {
				if(fin != null){
					int c;
					// FileReader decodes with the platform default charset, one char at a time.
					while((c=fin.read())!= -1){
						OUT_TEXT.append((char)c);
					}	
					fin.close();
				}
			} catch (IOException e) {
				// On a read error the text read so far still goes into the input area below.
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
	
			inputArea.setText(OUT_TEXT.toString());
			
			// Shows the full path that was opened.
			JOptionPane.showMessageDialog(this, FILE_PATH, "불러온 파일 정보", JOptionPane.INFORMATION_MESSAGE);
			
		}
	}

	public static void main(String[] args) {
		SimpleLayoutConverter instance = new SimpleLayoutConverter();
		instance.initiateGUI();
		instance.structGUI();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// JButton keeps Object equality, so this compares by identity; if proc throws, the
		// completion dialog is not shown.
		if(source.equals(convertButton)){
			proc();
			JOptionPane.showMessageDialog(this, "변환이 완료되었습니다.", "정보", JOptionPane.INFORMATION_MESSAGE);
		}else if(source.equals(pickFileButton)){
			getDataFromFile();
		}else if(source.equals(infoButton)){
			JOptionPane.showMessageDialog(this, 
					"Android XML Converter\n" +
					"for Tistory WYSIWYG Editor\n" +
					"ver. 1.1\n\n" +
					"제작 : 개발자 (author@example.com)\n" +
					"http://converter.example",
					"정보", JOptionPane.INFORMATION_MESSAGE);
		}else if(source.equals(exitButton)){
			// Ends the program immediately with status 0, without asking for confirmation.
			System.exit(0);
		}
	}

}
