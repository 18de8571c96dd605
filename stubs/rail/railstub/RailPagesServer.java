/*
 * Stand-in for the railway's availability pages, which no machine here reaches. It serves
 * 7days_avlpress_<code>.html, 7days_avlpress_ck_<code>.html and avlpress_<code>.html, rendered on
 * each request from a plain data file (see pages.txt beside this folder), with the data in the
 * page's sixth table as the app's RailDataParser reads it. A page the data lacks answers 404.
 * The app reaches it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so
 * the addresses in the app stay as they are.
 *
 * Start: java stubs/rail/railstub/RailPagesServer.java <data file> <port>
 */
package railstub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class RailPagesServer {

	/** Starts serving the pages of the data file on 127.0.0.1:port (0 picks a free port). */
	public static HttpServer start(Path dataFile, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String page = exchange.getRequestURI().getPath().replaceFirst("^/", "").replaceFirst("\\.html$", "");
			List<String[]> rows = readPage(dataFile, page);
			byte[] body = (rows.isEmpty() ? "<html><body>Not found</body></html>" : render(page, rows))
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(rows.isEmpty() ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/** Starts the pages on a free port and points this JVM's HTTP proxy at them, as the tests do. */
	public static HttpServer startAsProxy(Path dataFile) throws IOException {
		HttpServer server = start(dataFile, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** The cells of the data file's lines "page|cell|cell|..." that belong to the page. */
	static List<String[]> readPage(Path dataFile, String page) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			String[] cells = line.split("\\|", -1);
			if (!line.startsWith("#") && cells.length > 1 && cells[0].trim().equals(page)) {
				String[] row = new String[cells.length - 1];
				System.arraycopy(cells, 1, row, 0, row.length);
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * Five layout tables, then the data table. A 7-day page gets a header of four columns and the
	 * next seven dates from today; any other page takes its first data line as the header.
	 */
	static String render(String page, List<String[]> rows) {
		StringBuilder html = new StringBuilder("<html><body>\n");
		for (int i = 0; i < 5; i++) {
			html.append("<table><tr><td></td></tr></table>\n");
		}
		List<String> header = new ArrayList<String>();
		List<String[]> body = rows;
		if (page.startsWith("7days_")) {
			header.addAll(List.of("Train No", "Train Name", "To", "Class"));
			for (int day = 0; day < 7; day++) {
				header.add(LocalDate.now().plusDays(day).format(DateTimeFormatter.ofPattern("d-M-yyyy")));
			}
		} else {
			header.addAll(List.of(rows.get(0)));
			body = rows.subList(1, rows.size());
		}
		html.append("<table>\n<tr>");
		for (String cell : header) {
			html.append("<th>").append(escape(cell)).append("</th>");
		}
		html.append("</tr>\n");
		for (String[] row : body) {
			html.append("<tr>");
			for (String cell : row) {
				html.append("<td>").append(escape(cell.trim())).append("</td>");
			}
			html.append("</tr>\n");
		}
		return html.append("</table>\n</body></html>\n").toString();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
		System.out.println("Rail pages stand-in on 127.0.0.1:" + server.getAddress().getPort() + ", data " + args[0]);
	}
}
