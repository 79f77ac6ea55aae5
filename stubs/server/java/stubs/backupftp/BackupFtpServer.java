/*
 * Stand-in for the FTP server that the history tab's backup uploads to: MockFtpServer's in-memory
 * FakeFtpServer on this machine, port 21 (the port the app's FTP client uses), taking the user and
 * password that the app gives.
 */
package stubs.backupftp;

import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

public final class BackupFtpServer {

    private BackupFtpServer() {
    }

    public static FakeFtpServer start() {
        UnixFakeFileSystem files = new UnixFakeFileSystem();
        files.add(new DirectoryEntry("/"));
        FakeFtpServer server = new FakeFtpServer();
        server.setServerControlPort(21);
        server.addUserAccount(new UserAccount("FTP_USER", "FTP_PASSWORD", "/"));
        server.setFileSystem(files);
        server.start();
        return server;
    }
}
