package com.pritenor.SimpleLayoutConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SimpleLayoutConverterTest {
	private static final String FILE_DIALOG_TITLE = "변환할 파일을 선택하세요...";

	private SimpleLayoutConverter app;
	// Title of each FileDialog and message of each option pane that a click opened, in order.
	private final List<String> seen = new Vector<>();

	// Starts the program through its main and returns the window that it opened.
	static SimpleLayoutConverter open() {
		SimpleLayoutConverter.main(new String[0]);
		SimpleLayoutConverter opened = null;
		for (Frame f : Frame.getFrames()) {
			if (f instanceof SimpleLayoutConverter && f.isVisible()) {
				opened = (SimpleLayoutConverter) f;
			}
		}
		return opened;
	}

	// Run in a child JVM by quitEndsTheProcessWithStatusZero.
	public static void main(String[] args) {
		open().exitButton.doClick();
		System.exit(3);
	}

	@Before
	public void start() {
		app = open();
	}

	@After
	public void close() {
		app.dispose();
	}

	// Clicks the button; another thread closes each dialog that it opens, and picks dir + file in a FileDialog
	// (dir null cancels it).
	private void click(AbstractButton button, String dir, String file) throws Exception {
		Thread closer = new Thread(() -> {
			try {
				while (true) {
					for (Window w : Window.getWindows()) {
						if (w instanceof FileDialog && w.isShowing()) {
							FileDialog fd = (FileDialog) w;
							seen.add(fd.getTitle());
							// A GTK file dialog misses a hide sent before its own loop runs, and then never returns.
							Thread.sleep(500);
							if (dir != null) {
								fd.setDirectory(dir);
								fd.setFile(file);
							}
							fd.setVisible(false);
						} else if (w instanceof JDialog && w.isShowing()) {
							seen.add(String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage()));
							w.dispose();
						}
					}
					Thread.sleep(50);
				}
			} catch (InterruptedException e) {
				// The click has returned.
			}
		});
		closer.start();
		try {
			button.doClick();
		} finally {
			closer.interrupt();
			closer.join();
		}
	}

	@Test
	public void startOpensTheWindowWithXmlSelected() {
		assertTrue(app.isVisible());
		assertEquals("Android XML converter for Tistory WYSIWYG Editor", app.getTitle());
		assertTrue(app.convertXML.isSelected());
	}

	@Test
	public void convertWrapsAndEscapesForTheSelectedLanguage() throws Exception {
		app.inputArea.setText("<a>b&c</a>");
		click(app.convertButton, null, null);
		assertEquals("<pre class=brush:xml>\n&lt;a&gt;b&amp;c&lt;/a&gt;</pre>", app.outputArea.getText());
		assertEquals(List.of("변환이 완료되었습니다."), seen);

		app.convertJava.doClick();
		click(app.convertButton, null, null);
		assertEquals("<pre class=brush:java>\n&lt;a&gt;b&amp;c&lt;/a&gt;</pre>", app.outputArea.getText());
	}

	@Test
	public void loadPutsTheChosenFileInTheInputArea() throws Exception {
		File f = File.createTempFile("layout", ".xml");
		f.deleteOnExit();
		Files.writeString(f.toPath(), "<LinearLayout>\n</LinearLayout>\n");
		click(app.pickFileButton, f.getParent() + File.separator, f.getName());
		assertEquals("<LinearLayout>\n</LinearLayout>\n", app.inputArea.getText());
		assertEquals(List.of(FILE_DIALOG_TITLE, f.getPath()), seen);
	}

	@Test
	public void loadCancelledKeepsTheInputAndShowsNothing() throws Exception {
		app.inputArea.setText("kept");
		click(app.pickFileButton, null, null);
		assertEquals("kept", app.inputArea.getText());
		assertEquals(List.of(FILE_DIALOG_TITLE), seen);
	}

	@Test
	public void loadOfAMissingFileKeepsTheInputAndShowsTheError() throws Exception {
		String dir = System.getProperty("java.io.tmpdir") + File.separator;
		app.inputArea.setText("old");
		click(app.pickFileButton, dir, "missing-layout.xml");
		assertEquals("old", app.inputArea.getText());
		assertEquals(2, seen.size());
		// The error names the path and then the reason, e.g. "(No such file or directory)".
		assertTrue(seen.get(1).startsWith(dir + "missing-layout.xml ("));
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		click(app.infoButton, null, null);
		assertTrue(seen.get(0).contains("ver. 1.1"));
	}

	@Test
	public void quitEndsTheProcessWithStatusZero() throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), getClass().getName()).inheritIO().start();
		try {
			assertTrue(p.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		} finally {
			p.destroyForcibly();
		}
	}
}
