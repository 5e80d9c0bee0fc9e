/*
 * Performs clipboard-style cut, copy and paste of single files and whole directory trees, plus
 * recursive deletion, renaming by extension and deletion by extension. cutFrom or copyFrom records
 * a source and a mode, pasteTo or pasteToFile copies that source, and closeCut removes the source
 * only after a cut was pasted. The fields carry this state between calls, and delete raises a flag
 * that blocks pastes until the next selection.
 */
package com.dradatro.base.file;

import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.exception.FileException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.FileValidator;
import com.dradatro.base.validate.StrValidator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileProcessor {

    /**
     * Path currently being pasted; directory pastes point it at each child and then reset it from
     * finalSource.
     */
    private String fileSource = "";
    /**
     * Source path exactly as selected; closeCut deletes this path.
     */
    private String finalSource = "";
    private String finalDeleteFile = "";
    /**
     * True for a cut, false for a copy; copied into hasPasted when a paste finishes.
     */
    private boolean CUT_OR_COPY = true;
    /**
     * Set by delete and cleared by cutFrom or copyFrom; while it is true, pasteTo and pasteToFile
     * throw.
     */
    private boolean hasFileDelete = false;
    /**
     * True only after a paste made in cut mode, which is the condition closeCut needs before it
     * deletes.
     */
    private boolean hasPasted = false;

    public FileProcessor() {
    }

    /**
     * Selects a cut source once FileValidator.validateNotExistFile accepts it; a FileException
     * from that check propagates unchanged.
     */
    public void cutFrom(String srcFile) throws FileException {
        try {
            FileValidator.validateNotExistFile(srcFile);
            fileSource = srcFile;
            finalSource = fileSource;
            CUT_OR_COPY = true;
            hasFileDelete = false;
        } catch (FileException ex) {
            throw ex;
        }
    }

    public void cutFrom(File srcFile) throws FileException {
        try {
            FileValidator.validateNotExistFile(srcFile);
            fileSource = srcFile.getAbsolutePath();
            finalSource = fileSource;
            CUT_OR_COPY = true;
            hasFileDelete = false;
        } catch (FileException ex) {
            throw ex;
        }
    }

    /**
     * Same as cutFrom except the mode is copy, so a later closeCut leaves the source alone.
     */
    public void copyFrom(String srcFile) throws FileException {
        try {
            FileValidator.validateNotExistFile(srcFile);
            fileSource = srcFile;
            finalSource = fileSource;
            CUT_OR_COPY = false;
            hasFileDelete = false;
        } catch (FileException ex) {
            throw ex;
        }
    }

    public void copyFrom(File srcFile) throws FileException {
        try {
            FileValidator.validateNotExistFile(srcFile);
            fileSource = srcFile.getAbsolutePath();
            finalSource = fileSource;
            CUT_OR_COPY = false;
            hasFileDelete = false;
        } catch (FileException ex) {
            throw ex;
        }
    }

    /**
     * Copies the selected source into directory toPath under its own name, creating toPath first
     * if it is missing. A regular file is copied byte by byte. A directory is recreated and each
     * child is pasted into it by recursion: source /a/docs holding x.txt pasted to /b creates
     * /b/docs, then pastes /a/docs/x.txt into /b/docs.
     */
    public void pasteTo(String toPath) throws FileException {
        checkToPath(toPath);
        if (hasFileDelete) {
            throw new FileException("文件已经被删除，你应该在删除文件之前进行粘贴！");
        }
        // A source removed since it was selected fails here, before any target is created.
        if (!new File(fileSource).exists()){
          throw new FileException("该文件已经被其他程序删除，不能粘贴！");
        }
        if (!toPath.endsWith(WorldConstant.FILE_SEPARATOR)) {
            toPath += WorldConstant.FILE_SEPARATOR;
        }
        if (!StrUtil.isEmpty(fileSource)) {
            File fromFile = new File(fileSource);
            String fileName = fromFile.getName();
            toPath += fileName;
            File targetFile = new File(toPath);

            FileInputStream finStream = null;
            FileOutputStream foutStream = null;
            if (fromFile.isFile()) {
                try {
                    finStream = new FileInputStream(fromFile);
                    InputStream bufInStream = new BufferedInputStream(
                            finStream);
                    foutStream = new FileOutputStream(targetFile);
                    OutputStream bufOutStream = new BufferedOutputStream(
                            foutStream);
                    // 实例化一个byte数组
                    byte[] totalByteArr = new byte[8192];
                    // 读取的大小
                    int readBytes = 0;
                    // read returns -1 at end of stream; writing only readBytes keeps stale buffer
                    // bytes out, e.g. a 20000-byte file is written as 8192, 8192 and 3616 bytes.
                    while ((readBytes = bufInStream.read(totalByteArr)) != -1) {
                        bufOutStream.write(totalByteArr, 0, readBytes);
                    }
                    bufOutStream.flush();
                    bufInStream.close();
                    finStream.close();
                    bufOutStream.close();
                    foutStream.close();
                } catch (IOException ex) {
                    Logger.logError(ex);
                    // The IOException is logged, and only its message is carried into the
                    // FileException.
                    throw new FileException(ex.getMessage());
                }
            } else {
                // toPath already ends with the source directory's name here, so the recursive
                // calls fill the new copy.
                targetFile.mkdirs();
                File[] files = fromFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    fileSource = files[i].getAbsolutePath();
                    pasteTo(toPath);
                }
            }
            // Only a cut sets hasPasted and so arms closeCut; a copy clears it.
            hasPasted = CUT_OR_COPY;
            // Every recursive call also ends here, so after each child fileSource points back at
            // the selected source.
            fileSource = finalSource;
        }
    }

    /**
     * Copies the selected source to the exact path toFile. The parent is everything up to and
     * including the last separator, e.g. /b/c/new.txt gives /b/c/, which checkToPath creates if it
     * is missing. For a directory source, toFile is made a directory while the children are pasted
     * into the parent path through pasteTo.
     */
    public void pasteToFile(String toFile) throws FileException {
        String toPath = toFile.substring(0, toFile.lastIndexOf(WorldConstant.FILE_SEPARATOR)+1);
        Logger.logError("com.dradatro.base.file.FileProcessor pasteToFile toPath=" + toPath);
        Logger.logError("com.dradatro.base.file.FileProcessor pasteToFile toFile=" + toFile);
        checkToPath(toPath);
        if (hasFileDelete) {
            throw new FileException("文件已经被删除，你应该在删除文件之前进行粘贴！");
        }
        if (!new File(fileSource).exists()){
          throw new FileException("该文件已经被其他程序删除，不能粘贴！");
        }
        if (!toPath.endsWith(WorldConstant.FILE_SEPARATOR)) {
            toPath += WorldConstant.FILE_SEPARATOR;
        }
        if (!StrUtil.isEmpty(fileSource)) {
            File fromFile = new File(fileSource);
            String fileName = fromFile.getName();
            File targetFile = new File(toFile);

            FileInputStream finStream = null;
            FileOutputStream foutStream = null;
            if (fromFile.isFile()) {
                try {
                    finStream = new FileInputStream(fromFile);
                    InputStream bufInStream = new BufferedInputStream(
                            finStream);
                    foutStream = new FileOutputStream(targetFile);
                    OutputStream bufOutStream = new BufferedOutputStream(
                            foutStream);
                    // 实例化一个byte数组
                    byte[] totalByteArr = new byte[8192];
                    // 读取的大小
                    int readBytes = 0;
                    while ((readBytes = bufInStream.read(totalByteArr)) != -1) {
                        bufOutStream.write(totalByteArr, 0, readBytes);
                    }
                    bufOutStream.flush();
                    bufInStream.close();
                    finStream.close();
                    bufOutStream.close();
                    foutStream.close();
                } catch (IOException ex) {
                    Logger.logError(ex);
                    throw new FileException(ex.getMessage());
                }
            } else {
                targetFile.mkdirs();
                File[] files = fromFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    fileSource = files[i].getAbsolutePath();
                    pasteTo(toPath);
                }
            }
            hasPasted = CUT_OR_COPY;
            fileSource = finalSource;
        }
    }
    /**
     * Validates or creates the directory from the File, then delegates to the String overload,
     * which checks the path again.
     */
    public void pasteTo(File toPath) throws FileException {
        checkToPath(toPath);
        String tempPath = toPath.getAbsolutePath();
        pasteTo(tempPath);
    }

    /**
     * Deletes the selected source only in cut mode after a paste; delete then sets hasFileDelete,
     * so the same selection cannot be pasted again.
     */
    public void closeCut() throws FileException {
        if (CUT_OR_COPY && hasPasted) {
            delete(finalSource);
        }
    }

    /**
     * Overrides Object.finalize, so closeCut may also run when the garbage collector finalizes
     * this object.
     */
    public void finalize() throws FileException {
        closeCut();
    }

    /**
     * Removes a file or directory tree in two phases. deleteFile first removes every regular file;
     * then passes of deleteDir remove empty directories from the bottom up until the path is gone.
     * For empty nested directories /a/b/c, countEntries goes from 3 to 2 to 1, and the third pass
     * removes /a.
     */
    public void delete(String deleteFile) throws FileException {
        deleteFile(deleteFile);
        // 文件删除后，逐层删除剩余的空目录，直到全部删除
        int remaining = countEntries(new File(deleteFile));
        while (new File(deleteFile).exists()) {
            deleteDir(deleteFile);
            int current = countEntries(new File(deleteFile));
            // A pass that leaves the path present without lowering the count throws instead of
            // looping forever.
            if (new File(deleteFile).exists() && current >= remaining) {
                throw new FileException("删除“" + deleteFile + "”失败。");
            }
            remaining = current;
        }
        hasFileDelete = true;
    }

    public void delete(File file) throws FileException {
        try {
            FileValidator.validateNotExistFile(file);
            delete(file.getAbsolutePath());
        } catch (FileException ex) {
            throw ex;
        }
    }

    /**
     * Recursively deletes only regular files and leaves directories for deleteDir; each nested
     * call validates its child path again.
     */
    private void deleteFile(String filePathName) throws FileException {
        FileValidator.validateNotExistFile(filePathName);
        if (finalDeleteFile.equals("")) {
            finalDeleteFile = filePathName;
        }
        File file = new File(filePathName);
        if (file.isFile()) {
            file.delete();
        }
        else {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                filePathName = files[i].getAbsolutePath();
                deleteFile(filePathName);
            }
        }
    }

    /**
     * Counts the path itself plus all descendants. listFiles gives null for a regular file or a
     * missing path, so such a path counts as 1, and a directory holding two files counts 3.
     */
    private int countEntries(File file) {
        int count = 1;
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                count += countEntries(files[i]);
            }
        }
        return count;
    }

    /**
     * Deletes a directory only if it is empty when listed, and otherwise recurses into its
     * children. A parent is not rechecked after its children go, so one call clears a single
     * level, which is why delete loops.
     */
    private void deleteDir(String fileDirName) throws FileException {
        FileValidator.validatePhyPath(fileDirName);
        File file = new File(fileDirName);
        File[] files = file.listFiles();
        if (files.length == 0) {
            file.delete();
        }
        else {
            for (int i = 0; i < files.length; i++) {
                deleteDir(files[i].getAbsolutePath());
            }
        }
    }

    public void copyFile(String fromFile, String toFilePath) throws
            FileException {
        this.copyFrom(fromFile);
        this.pasteTo(toFilePath);

    }
    public void copyFile(String fromFile, File toFilePath) throws
            FileException {
        this.copyFrom(fromFile);
        this.pasteTo(toFilePath);

    }

    public void copyFile(File fromFile, String toFilePath) throws
            FileException {
        this.copyFrom(fromFile);
        this.pasteTo(toFilePath);

    }

    public void copyFile(File fromFile, File toFilePath) throws
            FileException {
        this.copyFrom(fromFile);
        this.pasteTo(toFilePath);

    }
    /*
     * 将 一 个文件 复制到 另外一 个文件 路径
     */
    public void copyFileToNew(String fromFileName,String toFileName) throws FileException{
      // Copies one regular file to the exact name toFileName without touching the selection state.
      // The parent, e.g. /b/c for /b/c/new.txt, gets a separator appended and is created by
      // checkToPath.
      String toPath = toFileName.substring(0, toFileName.lastIndexOf(WorldConstant.FILE_SEPARATOR));
      Logger.logError("com.dradatro.base.file.FileProcessor copyFileToNew toPath=" + toPath);
      Logger.logError("com.dradatro.base.file.FileProcessor copyFileToNew toFile=" + toFileName);
      if (!toPath.endsWith(WorldConstant.FILE_SEPARATOR)) {
          toPath += WorldConstant.FILE_SEPARATOR;
      }
      checkToPath(toPath);
      if (!StrUtil.isEmpty(fromFileName)) {
          File fromFile = new File(fromFileName);
          String fileName = fromFile.getName();
          File targetFile = new File(toFileName);
          FileInputStream finStream = null;
          FileOutputStream foutStream = null;
          // A directory or missing source falls through without copying and without an error.
          if (fromFile.isFile()) {
              try {
                  finStream = new FileInputStream(fromFile);
                  InputStream bufInStream = new BufferedInputStream( finStream);
                  foutStream = new FileOutputStream(targetFile);
                  OutputStream bufOutStream = new BufferedOutputStream(foutStream);
                  // 实例化一个byte数组
                  byte[] totalByteArr = new byte[8192];
                  // 读取的大小
                  int readBytes = 0;
                  while ((readBytes = bufInStream.read(totalByteArr)) != -1) {
                      bufOutStream.write(totalByteArr, 0, readBytes);
                  }
                  bufOutStream.flush();
                  bufInStream.close();
                  finStream.close();
                  bufOutStream.close();
                  foutStream.close();
              } catch (IOException ex) {
                  Logger.logError(ex);
                  throw new FileException(ex.getMessage());
              }
          }
      }
      Logger.logError("com.dradatro.base.file.FileProcessor copyFileToNew toFile over="+toFileName);
    }
    /**
     * Selects, pastes and then deletes the source directly; hasFileDelete ends up set, so no paste
     * is allowed until a new selection.
     */
    public void cutFile(String fromFile, String toFilePath) throws
            FileException {
        this.cutFrom(fromFile);
        this.pasteTo(toFilePath);
        this.delete(fromFile);
    }
    public void cutFile(String fromFile, File toFilePath) throws
              FileException {
          this.cutFrom(fromFile);
          this.pasteTo(toFilePath);
          this.delete(fromFile);
      }

    public void cutFile(File fromFile, String toFilePath) throws
            FileException {
        this.cutFrom(fromFile);
        this.pasteTo(toFilePath);
        this.delete(fromFile);
    }

    public void cutFile(File fromFile, File toFilePath) throws
            FileException {
        this.cutFrom(fromFile);
        this.pasteTo(toFilePath);
        this.delete(fromFile);
    }

    /**
     * Walks the tree and renames each file whose extension after the first dot matches srcExt,
     * ignoring case, keeping the name up to that dot. report.TXT with srcExt txt and newExt md
     * becomes report.md. a.tar.gz has extension tar.gz, so gz does not match. README, with no dot,
     * has the whole name as its extension and an empty prefix, so srcExt readme renames it to just
     * newExt.
     */
    public void reName(String filePath, String srcExt, String newExt) throws
            FileException {
        FileValidator.validateNotExistFile(filePath);
        String path = "";
        String fileName = "";
        String fileExt = "";
        String leftName = "";
        File file = new File(filePath);
        File[] listFiles = file.listFiles();
        File tempFile = null;
        String fileSeparator = WorldConstant.FILE_SEPARATOR;

        for (int i = 0; i < listFiles.length; i++) {
            tempFile = listFiles[i];
            path = tempFile.getPath();
            if (tempFile.isFile()) {
                fileName = tempFile.getName();
                leftName = fileName.substring(0, fileName.indexOf(".") + 1);
                fileExt = fileName.substring(fileName.indexOf(".") + 1).
                        toLowerCase();
                // Cuts the path back to its parent directory, keeping the trailing separator.
                path = path.substring(0, path.lastIndexOf(fileSeparator) + 1);
                if (fileExt.equals(srcExt.toLowerCase())) {
                    File newFile = new File(path + leftName + newExt);
                    listFiles[i].renameTo(newFile);
                }
            }
            else {
                reName(path, srcExt, newExt);
            }
        }
    }

    /**
     * Recursively deletes files whose lowercased name ends with the lowercased extName and keeps
     * all directories. The suffix test adds no dot, so txt matches both a.TXT and notestxt.
     */
    public void deleteFile(String filePath, String extName) throws
            FileException {
        FileValidator.validateNotExistFile(filePath);
        String path = "";
        String fileName = "";
        File file = new File(filePath);
        File[] listFiles = file.listFiles();
        for (int i = 0; i < listFiles.length; i++) {
            path = listFiles[i].getPath();
            if (listFiles[i].isFile()) {
                fileName = listFiles[i].getName().toLowerCase();
                if (fileName.endsWith(extName.toLowerCase())) {
                    listFiles[i].delete();
                }
            }
            else {
                deleteFile(path, extName);
            }
        }
    }

    /**
     * Rejects an empty path by wrapping the StrException. It then validates an existing path with
     * validatePhyPath, or creates a missing one with mkdirs and throws if that fails.
     */
    private void checkToPath(String toFilePath) throws FileException {
        try {
            StrValidator.validateEmpty(toFilePath);
        } catch (StrException ex) {
            throw new FileException(ex);
        }
        File file = new File(toFilePath);
        if (file.exists()) {
            FileValidator.validatePhyPath(file);
        }
        else {
            if (!file.mkdirs()) {
                throw new FileException("创建目录“" + toFilePath + "”失败。");
            }
        }
    }

    private void checkToPath(File toFilePath) throws FileException {
        if (toFilePath.exists()) {
            FileValidator.validatePhyPath(toFilePath);
        }
        else {
            if (!toFilePath.mkdirs()) {
                String errorMsg = "创建目录“" + toFilePath.getAbsolutePath() +
                        "”失败。";
                throw new FileException(errorMsg);
            }
        }
    }
}
