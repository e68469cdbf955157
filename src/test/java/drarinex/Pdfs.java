package drarinex;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes the input PDFs the tests lay out, and reads back what the program wrote.
 */
class Pdfs {
   private static final Pattern DRAWN = Pattern.compile("(\\S+) (\\S+) (\\S+) (\\S+) (\\S+) (\\S+) cm\\s*/(\\w+) Do");
   private static final Pattern LINE = Pattern.compile("(\\S+) (\\S+) m\\s+(\\S+) (\\S+) l\\s+S");
   private static final Pattern MARKER = Pattern.compile("\\((\\w+)\\)");

   /**
    * Writes an A4 PDF with one page per marker, each page showing its marker. The pages carry
    * the given /Rotate; a user password encrypts the file (the master password is "master").
    */
   static File write(File file, int rotation, String userPassword, String... markers) throws Exception {
      Rectangle size = PageSize.A4;
      for (int r = 0; r < rotation; r += 90) {
         size = size.rotate();
      }
      Document document = new Document(size);
      PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
      if (userPassword != null) {
         writer.setEncryption(false, userPassword, "master", 0);
      }
      document.open();
      BaseFont font = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
      for (int i = 0; i < markers.length; i++) {
         if (i > 0) document.newPage();
         PdfContentByte cb = writer.getDirectContent();
         cb.beginText();
         cb.setFontAndSize(font, 24);
         cb.showTextAligned(PdfContentByte.ALIGN_LEFT, markers[i], 100, 500, 0);
         cb.endText();
      }
      document.close();
      return file;
   }

   /** A plain upright file named name.pdf whose pages show name1, name2 and so on. */
   static File write(File dir, String name, int pages) throws Exception {
      String[] markers = new String[pages];
      for (int i = 0; i < pages; i++) {
         markers[i] = name + (i + 1);
      }
      return write(new File(dir, name + ".pdf"), 0, null, markers);
   }

   static PdfReader open(File pdf, String password) throws Exception {
      return new PdfReader(pdf.getPath(), password == null ? null : password.getBytes("US-ASCII"));
   }

   /**
    * One entry per output sheet: the markers of the pages drawn on it, in drawing order and
    * separated by spaces; "" for a sheet that holds nothing, "lines" for one that holds no page
    * but other drawing, such as separator lines.
    */
   static List<String> sheets(File pdf) throws Exception {
      PdfReader reader = open(pdf, null);
      List<String> sheets = new ArrayList<>();
      for (int sheet = 1; sheet <= reader.getNumberOfPages(); sheet++) {
         StringBuilder markers = new StringBuilder();
         PdfDictionary resources = (PdfDictionary) PdfReader.getPdfObject(reader.getPageN(sheet).get(PdfName.RESOURCES));
         PdfDictionary xObjects = (PdfDictionary) PdfReader.getPdfObject(resources.get(PdfName.XOBJECT));
         String content = content(reader, sheet);
         Matcher drawn = DRAWN.matcher(content);
         while (drawn.find()) {
            PRStream page = (PRStream) PdfReader.getPdfObject(xObjects.get(new PdfName(drawn.group(7))));
            Matcher marker = MARKER.matcher(new String(PdfReader.getStreamBytes(page), "ISO-8859-1"));
            marker.find();
            markers.append(markers.length() == 0 ? "" : " ").append(marker.group(1));
         }
         sheets.add(markers.length() == 0 && !content.trim().isEmpty() ? "lines" : markers.toString());
      }
      return sheets;
   }

   /** The matrices {a, b, c, d, e, f} with which the pages are drawn on the sheet. */
   static List<double[]> placements(File pdf, int sheet) throws Exception {
      return numbers(DRAWN, 6, pdf, sheet);
   }

   /** The lines {x1, y1, x2, y2} stroked on the sheet, such as separators and gutter edges. */
   static List<double[]> lines(File pdf, int sheet) throws Exception {
      return numbers(LINE, 4, pdf, sheet);
   }

   /** For each match of the pattern in the sheet's content, its first count groups as numbers. */
   private static List<double[]> numbers(Pattern pattern, int count, File pdf, int sheet) throws Exception {
      Matcher found = pattern.matcher(content(open(pdf, null), sheet));
      List<double[]> numbers = new ArrayList<>();
      while (found.find()) {
         double[] n = new double[count];
         for (int i = 0; i < count; i++) {
            n[i] = Double.parseDouble(found.group(i + 1));
         }
         numbers.add(n);
      }
      return numbers;
   }

   /** The /R entry of the file's encryption dictionary, read from the file as written. */
   static int revision(File pdf) throws Exception {
      String raw = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
      Matcher ref = Pattern.compile("/Encrypt (\\d+) 0 R").matcher(raw);
      ref.find();
      int start = raw.indexOf("\n" + ref.group(1) + " 0 obj");
      Matcher r = Pattern.compile("/R (\\d+)").matcher(raw.substring(start, raw.indexOf("endobj", start)));
      r.find();
      return Integer.parseInt(r.group(1));
   }

   private static String content(PdfReader reader, int sheet) throws Exception {
      return new String(reader.getPageContent(sheet), "ISO-8859-1");
   }
}
