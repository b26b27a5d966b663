package com.rallarel.common.util;

import com.selnenia.dsm.services.localization.MessageDescriptor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * <font size=2 face=courier>
 * ZipUtil.java - This class contains methods for extracting zip files to a directory
 * and creating zip files. <br/>
 */
public class ZipUtil
{
    private static boolean debug = false;
    /**
     * Static, so it holds the last unzip failure of any call in the process. A successful unzip
     * does not clear it, and zipDirectory never sets it.
     */
    private static MessageDescriptor errorMessage = null;

    private String sourceDirStr = "";
    private String targetZipFileStr = "";
    private long size = 0;
    private int numOfFiles = 0;
    /**
     * 4 KB copy buffer per instance; each zipDirectory call builds its own instance.
     */
    private final byte[] readBuffer = new byte[1024 * 4];

    private static void log(String message)
    {
        if (debug)
        {
            System.out.println("----- ZipUtil ----" + message);
        }
    }

    /**
     * Extracts the zip file into the given directory in the current path.
     * If the directory exists, the unzip will fail.
     *
     * @param zipFileStr   the full path of the ZIP file
     * @param directoryStr name of the directory to create
     * @return false if directory exists or ZIP file cannot be found, or IO error. True,otherwise
     */
    public static boolean unzipToDirectory(String zipFileStr, String directoryStr)
    {
        return unzipToDirectory(zipFileStr, directoryStr, "");
    }

    /**
     * @param zipFileStr
     * @param directoryName
     * @param baseDirName
     * @return false if directory exists or ZIP file cannot be found, or IO error. True, otherwise.
     */
    public static boolean unzipToDirectory(String zipFileStr, String directoryName, String baseDirName)
    {
        // A null base is treated as empty, which means paths are relative to the working
        // directory.
        if (baseDirName == null)
        {
            baseDirName = "";
        }

        // A separator is appended so joining with directoryName gives base/dir rather than
        // basedir.
        if (baseDirName.length() > 0 && !baseDirName.endsWith(File.separator))
        {
            baseDirName += File.separator;
        }

        File helpDir = new File(baseDirName + directoryName);
        File helpZip = new File(zipFileStr);
        // Entry names get the absolute path of the new directory as prefix.
        String prefix = helpDir.getAbsolutePath() + File.separator;

        // Entries are written under helpDir, which is checked and created here.
        if (helpDir.exists())
        {
            errorMessage = new MessageDescriptor("CommonMessageCatalog", "ZipUtil_DirAlreadyExist"
                    , null, helpDir.getAbsolutePath());
            return false;
        } else if (!helpZip.exists())
        {
            errorMessage = new MessageDescriptor("CommonMessageCatalog", "ZipUtil_FileDoesntExist"
                    , null, helpZip.getAbsolutePath());
            return false;
        } else
        {
            if (debug)
            {
                log("Extracting to ZipFile:   " + helpZip.getAbsolutePath());
                log("Extracting to Directory: " + helpDir.getAbsolutePath());
            }

            // MESSAGE PROCESSING FINISHED

            // UNZIPPING ZIP TO DIR
            ZipFile zipFile = null;
            try
            {
                // mkdir creates one level only, so the base directory must already exist.
                if (!helpDir.mkdir())
                {
                    errorMessage = new MessageDescriptor("CommonMessageCatalog", "ZipUtil_ErrCreateZipDir",
                            null, helpDir.getAbsolutePath());
                    return false;
                } else
                {
                    zipFile = new ZipFile(helpZip);
                    // Root that every entry must resolve inside.
                    File extractRoot = helpDir;
                    Enumeration<? extends ZipEntry> entries = zipFile.entries();
                    while (entries.hasMoreElements())
                    {
                        ZipEntry entry = entries.nextElement();

                        if (entry.isDirectory())
                        {
                            if (debug)
                            {
                                log("Extracting directory: " + entry.getName());
                            }
                            // create the directory if it doesn't exist

                            File newDir = resolveEntry(extractRoot, prefix, entry.getName());
                            if (!newDir.exists())
                            {
                                // mkdir fails when the parent is missing, so a directory entry
                                // must come after its parent's entry.
                                if (!newDir.mkdir())
                                {
                                    errorMessage = new MessageDescriptor("CommonMessageCatalog"
                                            , "ZipUtil_ErrCreateZipDir", null, newDir.getAbsolutePath());
                                    zipFile.close();
                                    return false;
                                }
                            }
                        } else
                        {
                            if (debug)
                            {
                                log("Extracting file: " + entry.getName());
                            }
                            // copy the file to the directory
                            // Don't assume there will always be a sub dir to the dest file in
                            // the zip file that is unzipped. Just overwrite any value for the
                            // baseDir in the path out.
                            File outFile = resolveEntry(extractRoot, prefix, entry.getName());
                            // zipDirectory writes no directory entries, so parent folders are
                            // created here.
                            outFile.getParentFile().mkdirs();
                            Util.copyInputStream(zipFile.getInputStream(entry), new BufferedOutputStream(
                                    new FileOutputStream(outFile)));
                        }
                    }
                    return true;
                }
            } catch (IOException ioe)
            {
                ioe.printStackTrace();
                errorMessage = new MessageDescriptor("CommonMessageCatalog", "ZipUtil_IOException",
                        null, zipFileStr, ioe.toString());


                return false;
            } finally
            {
                if (zipFile != null)
                {
                    try
                    {
                        zipFile.close();
                    } catch (IOException ioe)
                    {
                        // nothing
                    }
                }
            }
        }
    }

    /**
     * Rejects names such as "../x" or absolute paths whose canonical location falls outside
     * rootDir. The IOException thrown here ends extraction with ZipUtil_IOException.
     */
    private static File resolveEntry(File rootDir, String prefix, String entryName) throws IOException
    {
        File target = new File(prefix + entryName);
        String rootPath = rootDir.getCanonicalPath();
        // The trailing separator stops a sibling such as /data/app2 from matching root /data/app.
        if (!rootPath.endsWith(File.separator))
        {
            rootPath += File.separator;
        }
        if (!target.getCanonicalPath().startsWith(rootPath))
        {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
        return target;
    }

    /**
     * Zips a directory recursively into a single zip file
     *
     * @param source directory to zip
     * @param target zip file to zip the directory into
     * @return false if directory doesnt exists or ZIP file cant be written to, True,otherwise
     */
    public static boolean zipDirectory(String source, String target)
    {
        // Each call uses a fresh instance, so the file count and size start at zero.
        ZipUtil util = new ZipUtil(source, target);
        return util.zip();
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //
    //        P R I V A T E     Members
    //
    // //////////////////////////////////////////////////////////////////////////

    private ZipUtil(String source, String target)
    {
        sourceDirStr = source;
        targetZipFileStr = target;
    }

    private boolean zip()
    {
        ZipOutputStream zos = null;
        FileOutputStream fos = null;
        try
        {
            File cpFile = new File(sourceDirStr);

            // A missing source fails before the target file is created or truncated.
            if (!cpFile.isFile() && !cpFile.isDirectory())
            {
                log("Source file/directory Not Found!");

                return false;
            }
            log("Zip File [Source: " + sourceDirStr
                    + "] [Target: " + targetZipFileStr + "]");

            //Create Output Streams
            fos = new FileOutputStream(targetZipFileStr);
            zos = new ZipOutputStream(fos);
            // Default compression level
            zos.setLevel(-1);

            zipDir(sourceDirStr, zos);
            // Closing writes the central directory, so its failure fails the zip.
            zos.close();

            log("Zipped files [Source: "
                    + sourceDirStr + "] [Target: " + targetZipFileStr
                    + "] [NumFiles: " + numOfFiles + "] [Size: " + size + "]");
        } catch (FileNotFoundException e1)
        {
            log("Exception zipping files [Msg: " + e1.getMessage() + "]");

            return false;
        } catch (IOException ex)
        {
            log("Exception zipping files [Msg: " + ex.getMessage() + "]");

            return false;
        } finally
        {
            //Close our streams
            if (zos != null)
            {
                try
                {
                    zos.close();
                }
                catch (Exception e)
                {
                }
            }
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (Exception e)
                {
                }
            }
        }

        return true;
    }

    private void zipDir(String dirToZip, ZipOutputStream zos)
            throws IOException
    {
        File zipDir = new File(dirToZip);

        //Get a listing of the directory content
        String[] dirList = zipDir.list();
        // A single source file is listed alone from its folder, whose path is then stripped from
        // the entry name.
        if (zipDir.isFile())
        {
            dirList = new String[]{zipDir.getName()};
            zipDir = zipDir.getAbsoluteFile().getParentFile();
            sourceDirStr = zipDir.getPath();
        }
        int bytesIn = 0;

        //Loop through dirList, and zip the files
        for (String element : dirList)
        {
            File zipFile = new File(zipDir, element);

            if (zipFile.isDirectory())
            {
                //If the File object is a directory, call this
                //function again to add its content recursively
                log("Adding Directory: " + zipFile.getAbsolutePath());

                String filePath = zipFile.getPath();
                // Directories get no entries of their own; only files are added, so empty folders
                // are left out.
                zipDir(filePath, zos);
                continue;
            }

            // These totals feed only the final log line.
            numOfFiles++;
            size += zipFile.length();

            //If we reached here, the File object f was not a directory
            //Create a FileInputStream on top of f
            FileInputStream fis = new FileInputStream(zipFile);

            //Create a new zip entry
            String filePathStr = zipFile.getPath();
            log("Adding File:  " + filePathStr);

            // Strip out the source directory from the file path so all the zip files are relative to the target folder
            // and not contain the entire folder structure from the drive
            String zipEntryName = filePathStr.substring(sourceDirStr.length(), filePathStr.length());
            // For example, source "/src" and file "/src/a/b.txt" give "/a/b.txt", which is trimmed
            // to "a/b.txt". A source given with a trailing separator leaves no leading one to
            // trim.
            if (zipEntryName.startsWith(File.separator))
            {
                // We need to trim the leading separator or the zip file will start with a "/" and be broken
                log("\tRemoving Leading Separator: " + zipEntryName);
                zipEntryName = zipEntryName.substring(1);
            }

            ZipEntry anEntry = new ZipEntry(zipEntryName);
            //Place the zip entry in the ZipOutputStream object
            zos.putNextEntry(anEntry);
            log("\tAdding Entry: " + zipEntryName);
            log("\tFile Size:  " + zipFile.length());

            //Now write the content of the file to the ZipOutputStream
            while ((bytesIn = fis.read(readBuffer)) != -1)
            {
                log("\t\tWriting Bytes: " + bytesIn);
                // Only the first bytesIn bytes are valid; the rest of the buffer may hold data
                // from an earlier read.
                zos.write(readBuffer, 0, bytesIn);
            }

            //Close the Stream
            zos.closeEntry();
            fis.close();
        }
    }

    public static boolean isDebug()
    {
        return debug;
    }

    public static void setDebug(boolean debug)
    {
        ZipUtil.debug = debug;
    }

    public static MessageDescriptor getErrorMessage()
    {
        return errorMessage;
    }
}
