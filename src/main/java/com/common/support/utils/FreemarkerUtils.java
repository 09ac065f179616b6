/*
 * Turns HTML templates into output files on device storage. prepareTemplate copies a template out
 * of the app assets to a file path, and getHtml can then render that file with FreeMarker using
 * the map as the data model. getHtml2 instead reads a template straight from assets and passes its
 * text to save, which only swaps literal ${key} placeholders for map values and writes the result.
 * All methods are static and share no state; getHtml, getHtml2 and save report success as a
 * boolean, while prepareTemplate lets IO errors propagate.
 */
package com.common.support.utils;

import android.content.Context;

import freemarker.template.Configuration;
import freemarker.template.MalformedTemplateNameException;
import freemarker.template.Template;
import freemarker.template.TemplateExceptionHandler;
import freemarker.template.Version;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Set;

/**
 * 模板解析工具类
 */

public class FreemarkerUtils {


    /**
     * 移动模板到sdcard
     *
     * @param context     上下文
     * @param filePath    目标Asset路径 assets/template/test.html
     * @param html        保存到SD卡路径
     * @param isOverWrite 是否覆盖原来文件
     */
    public static void prepareTemplate(Context context, String filePath, String html, boolean isOverWrite) throws IOException {
        File fileHtml = new File(html);
        // Parent directories are created when missing; if that fails, nothing is copied and no
        // error is raised.
        if (fileHtml.getParentFile().exists() || fileHtml.getParentFile().mkdirs()) {
            // Copies only when the target is absent, or when overwriting is requested and the old
            // file could be deleted; an existing file with isOverWrite false is left untouched.
            if (!fileHtml.exists() || (isOverWrite && fileHtml.delete())) {
                InputStream inputStream = context.getResources().getAssets().open(filePath);
                FileOutputStream fileOutputStream = new FileOutputStream(html);
                byte[] buff = new byte[1024];
                int len = 0;
                // Streams the asset in chunks of up to 1024 bytes until read reports no more data,
                // writing only the bytes actually read.
                while ((len = inputStream.read(buff)) > 0) {
                    fileOutputStream.write(buff, 0, len);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
            }
        }
    }


    /**
     * 解析模板文件
     *
     * @param map      数据
     * @param htmlPath 模板文件路径，文件绝对路径
     * @param destfile 输出文件
     * @return 生成成功或失败
     */
    public static boolean getHtml(Map<String, String> map, String htmlPath, String destfile) {
        FileWriter out = null;
        // The output writer is opened before the template is looked up, so destfile is created or
        // emptied even when loading or processing later fails; with RETHROW_HANDLER any template
        // error reaches one of the catches below and the method returns false.
        try {
            //创建配置实例
            Configuration configuration = new Configuration(new Version("2.3.20"));
            //设置编码
            configuration.setDefaultEncoding("UTF-8");
            //设置异常处理，出错抛出异常
            configuration.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
            //记录异常，输出错误日志
            configuration.setLogTemplateExceptions(true);
            //创建一个writer，用于写html
            out = new FileWriter(new File(destfile));
            //获取模板
            File file = new File(htmlPath);
            // Templates resolve relative to the directory holding htmlPath, so only the file name
            // is looked up next, e.g. /sdcard/t/test.html loads test.html from /sdcard/t.
            configuration.setDirectoryForTemplateLoading(file.getParentFile());
            //通过Template可以将模板文件输出到相应的流
            Template template = configuration.getTemplate(file.getName());
            //将模板和数据模型合并生成文件
            template.process(map, out);
            //刷新输出流
            out.flush();
        } catch (MalformedTemplateNameException e) {

            return false;
        } catch (IOException e) {

            return false;
        } catch (Exception e) {

            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }


    /**
     * 解析模板
     *
     * @param context   上下文
     * @param map       数据
     * @param filePath  模板文件路径，asset路径
     * @param destfile  输出文件
     */
    public static boolean getHtml2(Context context, Map<String, String> map, String filePath, String destfile) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            InputStream inputStream = context.getResources().getAssets().open(filePath);
            // Uses the platform default charset, and readLine strips line terminators, so the
            // lines are joined without breaks before substitution.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String templatContent = stringBuilder.toString();
        // No FreeMarker processing happens on this path: only exact ${key} text is replaced, so
        // directives and expressions stay in the output as written.
        return save(templatContent, map, destfile);
    }

    /**
     * 合并数据和模板文件
     *
     * @param templatContent 模板文件内容
     * @param map            数据
     * @param filePath         输出文件路径
     * @return 生成成功或失败
     */
    private static boolean save(String templatContent, Map<String, String> map, String filePath) {
        // Any null argument yields false before anything is written.
        if (templatContent == null || map == null || filePath == null) {
            return false;
        }
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            String value = map.get(key);
            // Builds the literal placeholder, e.g. key name with value Tom turns every ${name}
            // into Tom; placeholders without a matching key stay as they are.
            String realKay = "${" + key + "}";
            templatContent = templatContent.replace(realKay, value);
        }

        File htmlFile = new File(filePath);

        if (htmlFile.getParentFile().exists() || htmlFile.getParentFile().mkdirs()) {
            // An existing output file is deleted and then written again. If the delete fails,
            // nothing is written and the method returns false.
            if (!htmlFile.exists() || htmlFile.delete()) {
                FileWriter writer = null;
                try {
                    writer = new FileWriter(filePath);
                    writer.flush();
                    writer.write(templatContent);
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

}
